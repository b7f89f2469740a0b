/* Replacement of the openxml4j variant the module calls, backed by Apache POI: one model element of the objing item, its OBJID and the text of each of its contents by alias. */
package org.openxml4j.document.wordprocessing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjingElement {

    private final String objid;

    private final Map<String, String> texts = new LinkedHashMap<>();

    public ObjingElement(String objid) {
        this.objid = objid;
    }

    public String getObjid() {
        return this.objid;
    }

    /** The aliases, "Metaclass CATEGORY name", in the order they were written. */
    public List<String> getAllAliases() {
        return new ArrayList<>(this.texts.keySet());
    }

    public String getTextValue(String alias) {
        return this.texts.get(alias);
    }

    public void setTextValue(String alias, String text) {
        this.texts.put(alias, text);
    }
}
