/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: the "objing" item of
 * the package, a custom XML part that holds, per model element (OBJID), the text written for each
 * of its contents (alias "Metaclass CATEGORY name"):
 * <elements><element objid="..."><content alias="...">text</content></element></elements>.
 * The generated structured document tags are bound to its contents, so that an edit of their text
 * lands here.
 */
package org.openxml4j.opc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openxml4j.document.wordprocessing.ObjingElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PackageObjing {

    /** Store item id of this part: the data bindings of the generated tags name it. */
    public static final String STORE_ITEM_ID = "{D35B6978-45B9-4860-8E6E-EDB6F017D2CB}";

    public static final String ROOT = "elements";

    private final Map<String, ObjingElement> elements = new LinkedHashMap<>();

    /** Records the text of an element's content; a content already recorded takes the new text. */
    public void addObjingElement(String objid, String alias, String text) {
        this.elements.computeIfAbsent(objid, ObjingElement::new).setTextValue(alias, text);
    }

    public List<ObjingElement> getAllElements() {
        return new ArrayList<>(this.elements.values());
    }

    /** Reads the elements of the part's XML. */
    public void read(Document xml) {
        NodeList list = xml.getDocumentElement().getElementsByTagName("element");
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            NodeList contents = element.getElementsByTagName("content");
            for (int j = 0; j < contents.getLength(); j++) {
                Element content = (Element) contents.item(j);
                // A content without its alias (LibreOffice drops it when it saves) names nothing.
                if (content.hasAttribute("alias")) {
                    addObjingElement(element.getAttribute("objid"), content.getAttribute("alias"), content.getTextContent());
                }
            }
        }
    }

    /** Writes the elements as the part's XML. */
    public void write(Document xml) {
        Element root = xml.createElement(ROOT);
        xml.appendChild(root);
        for (ObjingElement objElement : this.elements.values()) {
            Element element = xml.createElement("element");
            element.setAttribute("objid", objElement.getObjid());
            root.appendChild(element);
            for (String alias : objElement.getAllAliases()) {
                Element content = xml.createElement("content");
                content.setAttribute("alias", alias);
                content.setTextContent(objElement.getTextValue(alias));
                element.appendChild(content);
            }
        }
    }
}
