/* Replacement of the openxml4j variant the module calls, backed by Apache POI: how a package is opened. */
package org.openxml4j.opc;

public enum PackageAccess {
    /** The file is only read: saving leaves it as it is on disk. */
    READ,
    /** The file is read and may be saved, to itself or elsewhere. */
    READ_WRITE
}
