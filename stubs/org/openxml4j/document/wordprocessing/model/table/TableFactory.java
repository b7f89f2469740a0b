/*
 * Replacement of the openxml4j variant the module calls, backed by Apache POI: gathers the cells of
 * a table row by row; a row holding nbColumn cells is followed by a new one.
 */
package org.openxml4j.document.wordprocessing.model.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openxml4j.document.wordprocessing.Paragraph;
import org.openxml4j.document.wordprocessing.ParagraphAlignment;

public class TableFactory {

    private final int nbColumn;
    private final ParagraphAlignment alignment;
    private String style;
    private boolean withHeading;
    private boolean reverted;
    private List<List<List<Paragraph>>> rows = new ArrayList<>();

    /**
     * @param nbColumn the number of columns
     * @param alignment the alignment of the table on the page
     */
    public TableFactory(int nbColumn, ParagraphAlignment alignment) {
        this.nbColumn = nbColumn;
        this.alignment = alignment;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /** Whether the first row (the first column once reverted) holds the titles. */
    public void setTableWithHeading(boolean withHeading) {
        this.withHeading = withHeading;
    }

    public int getNbColumn() {
        return this.nbColumn;
    }

    /** The number of rows holding a cell. */
    public int getNbLine() {
        int nb = 0;
        for (List<List<Paragraph>> row : this.rows) {
            if (!row.isEmpty()) {
                nb++;
            }
        }
        return nb;
    }

    /** Ends the current row: the next cell starts a new one. */
    public void newLine() {
        if (this.rows.isEmpty() || !this.rows.get(this.rows.size() - 1).isEmpty()) {
            this.rows.add(new ArrayList<>());
        }
    }

    /** Adds a cell holding these paragraphs (the list is kept, not copied). */
    public void addCell(List<Paragraph> content) {
        if (this.rows.isEmpty() || this.rows.get(this.rows.size() - 1).size() >= this.nbColumn) {
            this.rows.add(new ArrayList<>());
        }
        this.rows.get(this.rows.size() - 1).add(content);
    }

    public void addCell(Paragraph content) {
        List<Paragraph> cell = new ArrayList<>();
        cell.add(content);
        addCell(cell);
    }

    public void addCell(String text) {
        Paragraph paragraph = new Paragraph();
        paragraph.addText(text);
        addCell(paragraph);
    }

    /** Swaps rows and columns. */
    public void revert() {
        List<List<List<Paragraph>>> columns = new ArrayList<>();
        for (int i = 0; i < this.nbColumn; i++) {
            List<List<Paragraph>> column = new ArrayList<>();
            for (List<List<Paragraph>> row : this.rows) {
                if (!row.isEmpty()) {
                    column.add(i < row.size() ? row.get(i) : Collections.<Paragraph>emptyList());
                }
            }
            columns.add(column);
        }
        this.rows = columns;
        this.reverted = !this.reverted;
    }

    public TableDescription getTableDescription() {
        List<List<List<Paragraph>>> filled = new ArrayList<>();
        for (List<List<Paragraph>> row : this.rows) {
            if (!row.isEmpty()) {
                filled.add(row);
            }
        }
        return new TableDescription(filled, this.style, this.withHeading, this.reverted, this.alignment);
    }
}
