/* Replacement of the openxml4j variant the module calls, backed by Apache POI: paragraph and table alignments, by the names of Styles.Alignment. */
package org.openxml4j.document.wordprocessing;

public enum ParagraphAlignment {
    /** The style's alignment is kept. */
    NONE(null),
    LEFT(org.apache.poi.xwpf.usermodel.ParagraphAlignment.LEFT),
    CENTER(org.apache.poi.xwpf.usermodel.ParagraphAlignment.CENTER),
    RIGHT(org.apache.poi.xwpf.usermodel.ParagraphAlignment.RIGHT),
    /** Justified. */
    BOTH(org.apache.poi.xwpf.usermodel.ParagraphAlignment.BOTH);

    final org.apache.poi.xwpf.usermodel.ParagraphAlignment poi;

    ParagraphAlignment(org.apache.poi.xwpf.usermodel.ParagraphAlignment poi) {
        this.poi = poi;
    }
}
