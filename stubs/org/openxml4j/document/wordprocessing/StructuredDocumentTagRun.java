/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: a run inside a
 * plain text structured document tag (content control) bound to an element content of the objing
 * item, so that an edit of the text in Word lands in that item.
 */
package org.openxml4j.document.wordprocessing;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDataBinding;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtRun;

public class StructuredDocumentTagRun extends Run {

    private final String tag;
    private final String alias;
    private final String xpath;
    private final String storeItemId;
    private final boolean multiLine;

    /**
     * @param tag the tag of the control (the element's OBJID)
     * @param alias the title of the control (the content, "Metaclass CATEGORY name")
     * @param xpath where the bound text lies in the custom XML item
     * @param storeItemId the store item id of that item
     * @param multiLine whether the text may hold line breaks
     */
    public StructuredDocumentTagRun(String tag, String alias, String xpath, String storeItemId, boolean multiLine) {
        super("");
        this.tag = tag;
        this.alias = alias;
        this.xpath = xpath;
        this.storeItemId = storeItemId;
        this.multiLine = multiLine;
    }

    public void appendText(String value) {
        this.text.append(value);
    }

    @Override
    void write(XWPFParagraph paragraph) {
        CTSdtRun sdt = paragraph.getCTP().addNewSdt();
        CTSdtPr pr = sdt.addNewSdtPr();
        pr.addNewAlias().setVal(this.alias);
        pr.addNewTag().setVal(this.tag);
        CTDataBinding binding = pr.addNewDataBinding();
        binding.setPrefixMappings("");
        binding.setXpath(this.xpath);
        binding.setStoreItemID(this.storeItemId);
        pr.addNewText().setMultiLine(this.multiLine);
        writeContent(new XWPFRun(sdt.addNewSdtContent().addNewR(), paragraph), getCharacterStyleName());
    }
}
