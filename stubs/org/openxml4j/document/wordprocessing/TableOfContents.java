/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: a table of
 * contents (or of captions), a title paragraph and a TOC field that Word fills when it updates the
 * fields.
 */
package org.openxml4j.document.wordprocessing;

public class TableOfContents extends Paragraph {

    private final String title;
    private final String placeholder;
    private String instruction;

    /**
     * @param placeholder the text shown until the field is updated
     * @param title the title paragraph's text, none if null or empty
     * @param depth the deepest heading level listed
     */
    public TableOfContents(String placeholder, String title, String depth) {
        this.placeholder = placeholder;
        this.title = title;
        this.instruction = "TOC \\o \"1-" + depth + "\" \\h \\z \\u";
    }

    /** A table of the captions numbered by the SEQ field named label, empty until updated. */
    static TableOfContents ofCaptions(String title, String label) {
        TableOfContents toc = new TableOfContents("", title, "1");
        toc.instruction = "TOC \\h \\z \\c \"" + label + "\"";
        return toc;
    }

    @Override
    void appendTo(WordDocument document, String bookmark) {
        if (this.title != null && this.title.length() > 0) {
            Paragraph heading = new Paragraph();
            heading.setParagraphStyleName(WordDocument.TOC_TITLE_STYLE);
            heading.addText(this.title);
            heading.appendTo(document, null);
        }
        document.appendField(document.newBodyParagraph(), this.instruction, this.placeholder);
    }
}
