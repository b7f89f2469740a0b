/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: the cover page
 * properties, a custom XML item of the package that WordDocument.updateProperties writes.
 */
package org.openxml4j.opc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class PackagePropertiesItem {

    /** Namespace of the cover page properties item. */
    public static final String NAMESPACE = "http://schemas.microsoft.com/office/2006/coverPageProps";

    /** Store item id Word's cover pages bind to. */
    public static final String STORE_ITEM_ID = "{55AF091B-3C7A-41E3-B477-F2FDAA23CFDA}";

    /** Element name to value, in the schema's order; null values are not written. */
    private final Map<String, String> values = new LinkedHashMap<>();

    public PackagePropertiesItem() {
        for (String name : new String[] { "PublishDate", "Abstract", "CompanyAddress", "CompanyPhone", "CompanyFax",
                "CompanyEmail" }) {
            this.values.put(name, null);
        }
    }

    public void setAbstracts(String value) {
        this.values.put("Abstract", value);
    }

    public void setCompanyAddress(String value) {
        this.values.put("CompanyAddress", value);
    }

    public void setCompanyEmail(String value) {
        this.values.put("CompanyEmail", value);
    }

    public void setCompanyFax(String value) {
        this.values.put("CompanyFax", value);
    }

    public void setCompanyPhone(String value) {
        this.values.put("CompanyPhone", value);
    }

    public void setPublishDate(Date date) {
        this.values.put("PublishDate", new SimpleDateFormat("yyyy-MM-dd").format(date));
    }

    public Map<String, String> getValues() {
        return this.values;
    }
}
