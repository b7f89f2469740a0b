/* Replacement of the openxml4j variant the module calls, backed by Apache POI: the custom property types. */
package org.openxml4j.opc.internal.unmarshallers;

public class PackagePropertiesCustomUnmarshaller {

    /** Value types of a custom property. */
    public enum CUSTOMTYPE {
        STRING
    }
}
