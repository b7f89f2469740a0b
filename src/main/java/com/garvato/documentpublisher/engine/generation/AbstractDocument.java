/*
 * Declares the operations a format-specific writer provides, so generation code can build a
 * document without knowing its output format; ActivationContext keeps one such writer as its
 * current output and creates an OpenXMLDoc, HtmlDoc or OdfDoc for the chosen target. A writer is
 * set up from the context, pointed at a target with createDocument, filled through matching create
 * and append calls for sections, paragraphs, lists, list items, tables and cells, and finished
 * with closeDocument. Every operation except removeLastParagraph and removeLastSection declares
 * DocumentPublisherGenerationException, which callers must catch or pass on.
 */
package com.garvato.documentpublisher.engine.generation;

import com.garvato.documentpublisher.api.template.Revision;

import java.io.ByteArrayOutputStream;
import java.util.AbstractList;

public abstract class AbstractDocument
{
    /**
     * The context passed in carries the template parameters, revisions, generation mode and target
     * format that a writer can read.
     */
    public abstract void setPropertiesFromContext(ActivationContext ctx) throws DocumentPublisherGenerationException;

    /**
     * Each writer gives its own answer, so the same extension can be accepted by one target format
     * and refused by another.
     */
    public abstract boolean isValidPictureExtension(String extension) throws DocumentPublisherGenerationException;

    /**
     * Takes a file name of its own, separate from the target file given to createDocument.
     */
    public abstract void closeDocument(String filename) throws DocumentPublisherGenerationException;

    /**
     * Starts a new document on the given stylesheet, to be written to targetFile; with append set,
     * an open document is continued instead.
     */
    public abstract void createDocument(String targetFile, String stylesheet, boolean append)
            throws DocumentPublisherGenerationException;

    /**
     * The level is passed through as an int; its meaning and accepted range are left to each
     * writer.
     */
    public abstract void appendTableOfContents(int level) throws DocumentPublisherGenerationException;

    /**
     * Unlike the table of contents, the figure and table listings take no depth argument.
     */
    public abstract void appendTableOfFigures() throws DocumentPublisherGenerationException;

    public abstract void appendTableOfTables() throws DocumentPublisherGenerationException;

    /**
     * The four external-picture forms differ only in the style type and the optional ElementMap;
     * the two taking Styles.paragraph are deprecated.
     */
    @Deprecated
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.paragraph parStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    /**
     * Width and height are doubles, and no unit is fixed at this level.
     */
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.diagram diaStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    @Deprecated
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.paragraph parStyle, Styles.Alignment parAlign,
            ElementMap pictureMap) throws DocumentPublisherGenerationException;

    /**
     * Together with the Styles.diagram form without a map, this is one of the two external-picture
     * forms that are not deprecated.
     */
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.diagram diaStyle, Styles.Alignment parAlign,
            ElementMap pictureMap) throws DocumentPublisherGenerationException;

    public abstract void appendExternalFile(String fileName) throws DocumentPublisherGenerationException;

    /**
     * Takes only the new-page flag, while createSection receives the title, styles, alignment and
     * the same flag.
     */
    public abstract void appendSection(boolean startOnNewPage) throws DocumentPublisherGenerationException;

    public abstract void createSection(String title, Styles.section secStyle, Styles.character charStyle,
            Styles.Alignment secAlign, boolean startOnNewPage) throws DocumentPublisherGenerationException;

    /**
     * The extra picture argument is a string, as for appendBookmark.
     */
    public abstract void createSection(String title, Styles.section secStyle, Styles.character charStyle,
            Styles.Alignment secAlign, boolean startOnNewPage, String picture)
                    throws DocumentPublisherGenerationException;

    public abstract void createParagraph(String text, Styles.paragraph parStyle, Styles.character charStyle,
            Styles.Alignment parAlign, boolean startOnNewPage) throws DocumentPublisherGenerationException;

    /**
     * Takes a path, whereas appendExternalFile takes a file name.
     */
    public abstract void createExternalFileParagraph(String path) throws DocumentPublisherGenerationException;

    public abstract void appendParagraph() throws DocumentPublisherGenerationException;

    /**
     * The level is an int giving the item's nesting within the list.
     */
    public abstract void createListItem(String name, Styles.paragraph parStyle, Styles.character charStyle, int level)
            throws DocumentPublisherGenerationException;

    public abstract void appendListItem() throws DocumentPublisherGenerationException;

    /**
     * The start flag is the only argument besides the list style.
     */
    public abstract void createList(Styles.list listStyle, boolean start) throws DocumentPublisherGenerationException;

    public abstract void appendList() throws DocumentPublisherGenerationException;

    /**
     * The horizontal flag is given here and again to appendTable, and the caption is supplied only
     * at that closing call.
     */
    public abstract void createTable(int columnsNumber, boolean includeHeader, boolean horizontal,
            Styles.table tab_style, Styles.Alignment table_alignment) throws DocumentPublisherGenerationException;

    public abstract void appendTable(boolean horizontal, String caption) throws DocumentPublisherGenerationException;

    /**
     * The column index is passed both when the cell is opened and when it is closed.
     */
    public abstract void createTableCell(int index) throws DocumentPublisherGenerationException;

    public abstract void appendTableCell(int index) throws DocumentPublisherGenerationException;

    /**
     * The commentZone string travels with the text, for both single-line and multi-line
     * characters.
     */
    public abstract void appendCharacters(String text, Styles.character charStyle, String commentZone)
            throws DocumentPublisherGenerationException;

    /**
     * Unlike appendCharacters, this form also takes a paragraph style and alignment.
     */
    public abstract void appendMultiLineCharacters(String text, Styles.paragraph parStyle, Styles.character charStyle,
            Styles.Alignment parAlign, String commentZone) throws DocumentPublisherGenerationException;

    /**
     * All four bookmark values are strings, picture included, and are passed unchanged to the
     * writer.
     */
    public abstract void appendBookmark(String tag, String label, String kind, String picture)
            throws DocumentPublisherGenerationException;

    public abstract void appendReference(String text, String reference) throws DocumentPublisherGenerationException;

    /**
     * ActivationContext.getRevisions returns a list of this same type.
     */
    public abstract void appendRevisionTable(AbstractList<Revision> revisions)
            throws DocumentPublisherGenerationException;

    /**
     * The picture bytes come in memory, written under the given picture name; its extension can be
     * checked first with isValidPictureExtension.
     */
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String caption, Styles.paragraph parStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    /**
     * Of the four inline-picture forms, the deprecated ones are Styles.diagram without a map and
     * Styles.paragraph with a map.
     */
    @Deprecated
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String caption, Styles.diagram diaStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    @Deprecated
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String caption, Styles.paragraph parStyle, Styles.Alignment parAlign,
            ElementMap picMap) throws DocumentPublisherGenerationException;

    /**
     * Along with the Styles.paragraph form without a map, this is one of the two inline-picture
     * forms that are not deprecated.
     */
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String caption, Styles.diagram diaStyle, Styles.Alignment parAlign,
            ElementMap picMap) throws DocumentPublisherGenerationException;

    /**
     * Returns the line count of the table currently being written as an int.
     */
    public abstract int getCurrentTableNbLine() throws DocumentPublisherGenerationException;

    /**
     * This method and removeLastSection are the only operations here that declare no checked
     * exception.
     */
    public abstract void removeLastParagraph();

    public abstract void removeLastSection();
}
