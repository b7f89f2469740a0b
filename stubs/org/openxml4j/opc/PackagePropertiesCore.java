/* Replacement of the openxml4j variant the module calls, backed by Apache POI: the core properties (docProps/core.xml). */
package org.openxml4j.opc;

import org.apache.poi.openxml4j.opc.internal.PackagePropertiesPart;

/**
 * Passes each core property value straight on to the same-named setter of the wrapped Apache POI
 * PackagePropertiesPart given at construction.
 */
public class PackagePropertiesCore {

    private final PackagePropertiesPart part;

    public PackagePropertiesCore(PackagePropertiesPart part) {
        this.part = part;
    }

    public void setCategoryProperty(String value) {
        this.part.setCategoryProperty(value);
    }

    public void setContentStatusProperty(String value) {
        this.part.setContentStatusProperty(value);
    }

    public void setContentTypeProperty(String value) {
        this.part.setContentTypeProperty(value);
    }

    public void setCreatorProperty(String value) {
        this.part.setCreatorProperty(value);
    }

    public void setDescriptionProperty(String value) {
        this.part.setDescriptionProperty(value);
    }

    public void setIdentifierProperty(String value) {
        this.part.setIdentifierProperty(value);
    }

    public void setKeywordsProperty(String value) {
        this.part.setKeywordsProperty(value);
    }

    public void setLanguageProperty(String value) {
        this.part.setLanguageProperty(value);
    }

    public void setLastModifiedByProperty(String value) {
        this.part.setLastModifiedByProperty(value);
    }

    public void setSubjectProperty(String value) {
        this.part.setSubjectProperty(value);
    }

    public void setTitleProperty(String value) {
        this.part.setTitleProperty(value);
    }
}
