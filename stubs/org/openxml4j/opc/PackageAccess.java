/* Replacement of the openxml4j variant the module calls, backed by Apache POI: how a package is opened. */
package org.openxml4j.opc;

public enum PackageAccess {
    READ,
    READ_WRITE
}
