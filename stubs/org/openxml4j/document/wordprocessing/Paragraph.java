/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: a paragraph being
 * built (styles, alignment, numbering, runs), written into the document when it is appended.
 */
package org.openxml4j.document.wordprocessing;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBookmark;

public class Paragraph {

    private String style;
    private String characterStyle;
    private ParagraphAlignment alignment;
    private boolean startOnNewPage;
    /** Level in its list (ilvl), -1 for none. */
    private int level = -1;
    /** Numbering instance of numbering.xml (numId), -1 for none. */
    private int numberShift = -1;
    private final List<Run> runs = new ArrayList<>();

    public ParagraphAlignment getAlignment() {
        return this.alignment;
    }

    public void setAlignment(ParagraphAlignment alignment) {
        this.alignment = alignment;
    }

    public void setParagraphStyleName(String style) {
        this.style = style;
    }

    /** The character style of the text added afterwards by addText. */
    public void setCharacterStyleName(String style) {
        this.characterStyle = style;
    }

    /** Adds the text as a run of the paragraph's character style; null or empty text adds nothing. */
    public void addText(String text) {
        if (text != null && text.length() > 0) {
            Run run = new Run(text);
            run.setCharacterStyleName(this.characterStyle);
            this.runs.add(run);
        }
    }

    public void addRun(Run run) {
        this.runs.add(run);
    }

    public void setStartOnNewPage(boolean startOnNewPage) {
        this.startOnNewPage = startOnNewPage;
    }

    /** The level of the paragraph in its list, 0 for the outermost. */
    public void setParagraphRefInNumberingXml(int level) {
        this.level = level;
    }

    /** The numbering instance (numId) of the list the paragraph belongs to. */
    public void setParagraphNumberShift(int numId) {
        this.numberShift = numId;
    }

    /** Writes the paragraph at the end of the document's body. */
    void appendTo(WordDocument document, String bookmark) {
        write(document.newBodyParagraph(), document, bookmark);
    }

    void write(XWPFParagraph paragraph, WordDocument document, String bookmark) {
        if (this.style != null) {
            paragraph.setStyle(this.style);
        }
        if (this.alignment != null && this.alignment.poi != null) {
            paragraph.setAlignment(this.alignment.poi);
        }
        if (this.startOnNewPage) {
            paragraph.setPageBreak(true);
        }
        if (this.level >= 0) {
            paragraph.setNumILvl(BigInteger.valueOf(this.level));
        }
        if (this.numberShift >= 0) {
            document.useNumbering(this.numberShift);
            paragraph.setNumID(BigInteger.valueOf(this.numberShift));
        }
        CTBookmark start = null;
        if (bookmark != null) {
            start = paragraph.getCTP().addNewBookmarkStart();
            start.setName(WordDocument.bookmarkName(bookmark));
            start.setId(document.nextId());
        }
        for (Run run : this.runs) {
            run.write(paragraph);
        }
        if (start != null) {
            paragraph.getCTP().addNewBookmarkEnd().setId(start.getId());
        }
    }
}
