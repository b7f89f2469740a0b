/* Replacement of the openxml4j variant the module calls, backed by Apache POI: the custom properties (docProps/custom.xml). */
package org.openxml4j.opc;

import org.apache.poi.ooxml.POIXMLProperties.CustomProperties;
import org.openxml4j.opc.internal.unmarshallers.PackagePropertiesCustomUnmarshaller.CUSTOMTYPE;

public class PackagePropertiesCustom {

    private final CustomProperties props;

    public PackagePropertiesCustom(CustomProperties props) {
        this.props = props;
    }

    /**
     * Declares a custom property. A property the document already declares keeps its value:
     * WordDocument.updateCustomPropertyValue sets it.
     */
    public void addCustomElement(String name, String value, CUSTOMTYPE type) {
        if (!this.props.contains(name)) {
            this.props.addProperty(name, value != null ? value : "");
        }
    }
}
