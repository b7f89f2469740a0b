/* Replacement of the openxml4j variant the module calls, backed by Apache POI: makes paragraphs with a common alignment. */
package org.openxml4j.document.wordprocessing;

public class ParagraphBuilder {

    private ParagraphAlignment alignment;

    public ParagraphAlignment getAlignment() {
        return this.alignment;
    }

    public void setAlignment(ParagraphAlignment alignment) {
        this.alignment = alignment;
    }

    public Paragraph newParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setAlignment(this.alignment);
        return paragraph;
    }

    public Paragraph newParagraph(String text) {
        return newParagraph(null, text);
    }

    public Paragraph newParagraph(String style, String text) {
        Paragraph paragraph = newParagraph();
        paragraph.setParagraphStyleName(style);
        paragraph.addText(text);
        return paragraph;
    }
}
