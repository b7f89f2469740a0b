package com.garvato.documentpublisher.engine.generation;

import com.garvato.documentpublisher.api.template.Revision;

import java.io.ByteArrayOutputStream;
import java.util.AbstractList;

/**
 * Base of the output writers chosen by ActivationContext.setTargetFormat; each format gives one
 * subclass, and any failure while building the document is raised as
 * DocumentPublisherGenerationException.
 */
public abstract class AbstractDocument
{
    /**
     * Reads whatever settings the writer needs from the activation context before content is
     * added.
     */
    public abstract void setPropertiesFromContext(ActivationContext ctx) throws DocumentPublisherGenerationException;

    public abstract boolean isValidPictureExtension(String extension) throws DocumentPublisherGenerationException;

    /**
     * Writes the finished document to the given file name; nothing should be appended after this
     * call.
     */
    public abstract void closeDocument(String filename) throws DocumentPublisherGenerationException;

    /**
     * Starts a new document; initFirstPage chooses whether the first page is set up from the title
     * and date.
     */
    public abstract void createDocument(String title, String date, boolean initFirstPage)
            throws DocumentPublisherGenerationException;

    public abstract void appendTableOfContents(int level) throws DocumentPublisherGenerationException;

    public abstract void appendTableOfFigures() throws DocumentPublisherGenerationException;

    public abstract void appendTableOfTables() throws DocumentPublisherGenerationException;

    /**
     * Kept for callers passing a paragraph style; the overload taking a diagram style is the one
     * not marked deprecated.
     */
    @Deprecated
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.paragraph parStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    /**
     * Width and height are doubles passed unchanged to the writer, which decides their unit.
     */
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.diagram diaStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    @Deprecated
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.paragraph parStyle, Styles.Alignment parAlign,
            ElementMap pictureMap) throws DocumentPublisherGenerationException;

    /**
     * The pictureMap variant also carries an ElementMap for the picture, next to the plain form.
     */
    public abstract void appendExternalPicture(String picturePath, double pictureWidth, double pictureHeight,
            String externalFigureTitle, Styles.diagram diaStyle, Styles.Alignment parAlign,
            ElementMap pictureMap) throws DocumentPublisherGenerationException;

    public abstract void appendExternalFile(String fileName) throws DocumentPublisherGenerationException;

    /**
     * Sections, paragraphs, lists, list items, tables and cells are built in create/append pairs:
     * create opens the element and the matching append closes it into its parent.
     */
    public abstract void appendSection(boolean isHtmlPage) throws DocumentPublisherGenerationException;

    public abstract void createSection(String title, Styles.section secStyle, Styles.character charStyle,
            Styles.Alignment secAlign, boolean isHtmlpage) throws DocumentPublisherGenerationException;

    public abstract void createSection(String title, Styles.section secStyle, Styles.character charStyle,
            Styles.Alignment secAlign, boolean isHtmlpage, String caption)
                    throws DocumentPublisherGenerationException;

    public abstract void createParagraph(String text, Styles.paragraph parStyle, Styles.character charStyle,
            Styles.Alignment parAlign, boolean isHtmlPage) throws DocumentPublisherGenerationException;

    public abstract void createExternalFileParagraph(String text) throws DocumentPublisherGenerationException;

    public abstract void appendParagraph() throws DocumentPublisherGenerationException;

    public abstract void createListItem(String name, Styles.paragraph parStyle, Styles.character charStyle, int level)
            throws DocumentPublisherGenerationException;

    public abstract void appendListItem() throws DocumentPublisherGenerationException;

    public abstract void createList(Styles.list listStyle, boolean numbered) throws DocumentPublisherGenerationException;

    public abstract void appendList() throws DocumentPublisherGenerationException;

    public abstract void createTable(int columnsNumber, boolean withBorders, boolean withHeaderRow,
            Styles.table tab_style, Styles.Alignment table_alignment) throws DocumentPublisherGenerationException;

    public abstract void appendTable(boolean isHtmlPage, String title) throws DocumentPublisherGenerationException;

    /**
     * mergeNumber is passed when the cell is opened and span when it is closed.
     */
    public abstract void createTableCell(int mergeNumber) throws DocumentPublisherGenerationException;

    public abstract void appendTableCell(int span) throws DocumentPublisherGenerationException;

    public abstract void appendCharacters(String text, Styles.character charStyle, String link)
            throws DocumentPublisherGenerationException;

    public abstract void appendMultiLineCharacters(String text, Styles.paragraph parStyle, Styles.character charStyle,
            Styles.Alignment parAlign, String link) throws DocumentPublisherGenerationException;

    /**
     * All four bookmark values are strings, matchAll included, and are passed unchanged to the
     * writer.
     */
    public abstract void appendBookmark(String id, String text, String linkId, String matchAll)
            throws DocumentPublisherGenerationException;

    public abstract void appendReference(String textId, String bookId) throws DocumentPublisherGenerationException;

    public abstract void appendRevisionTable(AbstractList<Revision> revisions)
            throws DocumentPublisherGenerationException;

    /**
     * The picture bytes come in memory; extension tells the format and can be checked first with
     * isValidPictureExtension.
     */
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String extension, Styles.paragraph parStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    @Deprecated
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String extension, Styles.diagram diaStyle, Styles.Alignment parAlign)
                    throws DocumentPublisherGenerationException;

    @Deprecated
    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String extension, Styles.paragraph parStyle, Styles.Alignment parAlign,
            ElementMap picMap) throws DocumentPublisherGenerationException;

    public abstract void appendInlinePicture(String pictureId, double pictureWidth, double pictureHeight,
            ByteArrayOutputStream picture, String extension, Styles.diagram diaStyle, Styles.Alignment parAlign,
            ElementMap picMap) throws DocumentPublisherGenerationException;

    /**
     * Line count of the table now being built.
     */
    public abstract int getCurrentTableNbLine() throws DocumentPublisherGenerationException;

    /**
     * Drops the last paragraph or section so empty output can be taken back.
     */
    public abstract void removeLastParagraph();

    public abstract void removeLastSection();
}
