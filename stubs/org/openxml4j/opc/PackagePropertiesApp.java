/* Replacement of the openxml4j variant the module calls, backed by Apache POI: the application properties (docProps/app.xml). */
package org.openxml4j.opc;

import org.openxmlformats.schemas.officeDocument.x2006.extendedProperties.CTProperties;

public class PackagePropertiesApp {

    private final CTProperties props;

    public PackagePropertiesApp(CTProperties props) {
        this.props = props;
    }

    /** A null value removes the property. */
    public void setManager(String value) {
        if (value != null) {
            this.props.setManager(value);
        } else if (this.props.isSetManager()) {
            this.props.unsetManager();
        }
    }

    /** A null value removes the property. */
    public void setCompany(String value) {
        if (value != null) {
            this.props.setCompany(value);
        } else if (this.props.isSetCompany()) {
            this.props.unsetCompany();
        }
    }
}
