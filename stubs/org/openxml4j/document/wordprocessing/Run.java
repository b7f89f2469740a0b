/* Replacement of the openxml4j variant the module calls, backed by Apache POI: a run of text with its character style, or a hyperlink. */
package org.openxml4j.document.wordprocessing;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;

public class Run {

    /** The text; a line feed becomes a line break. */
    protected final StringBuilder text = new StringBuilder();

    private String characterStyle;

    /** Set by WordDocument.appendHyperLink: the relationship of an external target, or a bookmark. */
    String hyperlinkId;
    String anchor;

    public Run(String text) {
        this.text.append(text);
    }

    public void setCharacterStyleName(String name) {
        this.characterStyle = name;
    }

    /** Writes the run at the end of the paragraph. */
    void write(XWPFParagraph paragraph) {
        CTR ctr;
        String style = this.characterStyle;
        if (this.hyperlinkId != null || this.anchor != null) {
            CTHyperlink link = paragraph.getCTP().addNewHyperlink();
            if (this.hyperlinkId != null) {
                link.setId(this.hyperlinkId);
            } else {
                link.setAnchor(this.anchor);
            }
            ctr = link.addNewR();
            if (style == null) {
                style = WordDocument.HYPERLINK_STYLE;
            }
        } else {
            ctr = paragraph.getCTP().addNewR();
        }
        writeContent(new XWPFRun(ctr, paragraph), style);
    }

    void writeContent(XWPFRun run, String style) {
        if (style != null) {
            run.setStyle(style);
        }
        String[] lines = this.text.toString().split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                run.addBreak();
            }
            if (lines[i].length() > 0) {
                run.setText(lines[i]);
            }
        }
    }

    String getCharacterStyleName() {
        return this.characterStyle;
    }
}
