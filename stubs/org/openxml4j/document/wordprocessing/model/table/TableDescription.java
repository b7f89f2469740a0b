/* Replacement of the openxml4j variant the module calls, backed by Apache POI: a table ready to be written by WordDocument.appendTable. */
package org.openxml4j.document.wordprocessing.model.table;

import java.util.List;

import org.openxml4j.document.wordprocessing.Paragraph;
import org.openxml4j.document.wordprocessing.ParagraphAlignment;

public class TableDescription {

    /** Rows of cells, each cell a list of paragraphs. */
    public final List<List<List<Paragraph>>> rows;
    public final String style;
    /** The first row holds the titles, or the first column when reverted. */
    public final boolean withHeading;
    public final boolean reverted;
    public final ParagraphAlignment alignment;

    TableDescription(List<List<List<Paragraph>>> rows, String style, boolean withHeading, boolean reverted,
            ParagraphAlignment alignment) {
        this.rows = rows;
        this.style = style;
        this.withHeading = withHeading;
        this.reverted = reverted;
        this.alignment = alignment;
    }
}
