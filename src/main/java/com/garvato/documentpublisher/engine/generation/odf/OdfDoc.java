package com.garvato.documentpublisher.engine.generation.odf;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.generation.AbstractDocument;
import com.garvato.documentpublisher.engine.generation.ActivationContext;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.ElementMap;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.generation.Styles.Alignment;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.odftoolkit.odfdom.dom.element.OdfStyleBase;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectOleElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StylePageLayoutPropertiesElement;
import org.odftoolkit.odfdom.dom.element.text.TextAElement;
import org.odftoolkit.odfdom.dom.element.text.TextBookmarkElement;
import org.odftoolkit.odfdom.dom.element.text.TextIllustrationIndexElement;
import org.odftoolkit.odfdom.dom.element.text.TextLineBreakElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.dom.element.text.TextSElement;
import org.odftoolkit.odfdom.dom.element.text.TextSequenceElement;
import org.odftoolkit.odfdom.dom.element.text.TextSpanElement;
import org.odftoolkit.odfdom.dom.element.text.TextTabElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableIndexElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableOfContentElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableOfContentSourceElement;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeAutomaticStyles;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.odftoolkit.odfdom.incubator.doc.style.OdfStylePageLayout;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.odftoolkit.odfdom.type.Length;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.draw.FrameRectangle;
import org.odftoolkit.simple.draw.Image;
import org.odftoolkit.simple.meta.Meta;
import org.odftoolkit.simple.style.Font;
import org.odftoolkit.simple.style.StyleTypeDefinitions.AnchorType;
import org.odftoolkit.simple.style.StyleTypeDefinitions.FontStyle;
import org.odftoolkit.simple.style.StyleTypeDefinitions.HorizontalAlignmentType;
import org.odftoolkit.simple.table.Cell;
import org.odftoolkit.simple.table.Column;
import org.odftoolkit.simple.table.Row;
import org.odftoolkit.simple.table.Table;
import org.odftoolkit.simple.text.Paragraph;
import org.odftoolkit.simple.text.list.BulletDecorator;
import org.odftoolkit.simple.text.list.ListDecorator;
import org.odftoolkit.simple.text.list.ListItem;
import org.odftoolkit.simple.text.list.NumberDecorator;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The ODT document generator.
 */
public class OdfDoc extends AbstractDocument {
    
    private static final String EMPTY = "";

    /**
     * Indicates whether we're in a table or not.
     */
    private boolean isTableCell;

    /**
     * Last inserted column.
     * <p>
     * In order to identify the last inserted column index to optimize the the row auto-creation algorithm.
     * </p>
     */
    private int lastInsertedColumn;

    /**
     * Name of the bookmark that has to be added to the next inserted paragraph (null if none).
     */
    private String tagName;

    /**
     * Contents of added parapraphs in the current table cell.
     */
    private List<Paragraph> cellContent = new ArrayList<>();

    /**
     * Odt document in which contents will be added.
     */
    private static TextDocument outputOdt;
    /** Paragraph in which text is added. */
    private Paragraph currentParagraph;
    /**
     * list in which item are added.
     */
    private org.odftoolkit.simple.text.list.List currentList;

    /** Table in which cell are added. */
    private Table currentTable;
    /** Index of the table reference (total number of table). */
    int tableIndex;
    /** Index of the figure reference (total number of figure). */
    int figureIndex;

    /** Last item of the list. */
    private ListItem lastItem;

    /** Area useable for writing. */
    private double pageWidth;
    /**
     * Pile of the last TextSection On this pile is added the begin node.
     */
    private Stack<Paragraph> sections = new Stack<>();

    /**
     * Output file name.
     */
    private String targetFile;

    /** Bookmarks to add into the output doc. */
    private Map<String, TextBookmarkElement> bookmarks = new HashMap<>();

    /** Constructor. */
    public OdfDoc() {
        this.isTableCell = false;
        this.tableIndex = 0;
        this.figureIndex = 0;
    }

    /**
     * Append bookmark.
     *
     * @param tag
     *            the tag for this bookmark. Tag must be an ID.
     * @param label
     *            the label of the reference to make. Not Used in Openoffice
     * @param kind
     *            the type of the reference. Not used in Openoffice
     * @param picture
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendBookmark(String tag, String label, String kind, String picture)
            throws DocumentPublisherGenerationException {
        this.tagName = tag;
        
    }

    /**
     * Append characters in a paragraph.
     *
     * @param text
     *            content of the paragraph.
     * @param characterStyle
     *            character style of the paragraph.
     * @param commentZone
     *            comment associated to the paragraph.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendCharacters(String text, Styles.character characterStyle, String commentZone)
            throws DocumentPublisherGenerationException {
        if (currentParagraph != null) {
            if (text != null) {
                appendTextElements(currentParagraph.getOdfElement(), text, characterStyle);
            }
        } else {
            if (this.lastItem == null) {
                // Text arriving with neither an open paragraph nor a list item is rejected.
                throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OdtDoc.14"));
            } else {
                if (text != null) {
                    // Inside a list item, the text replaces the content of the item's first
                    // paragraph rather than appending to it.
                    for (Node n = this.lastItem.getOdfElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof TextPElement) {
                            ((TextPElement) n).setTextContent(text);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Append link in a paragraph.
     *
     * @param fileName
     *            the path of the external file to link to (relative to output file).
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendExternalFile(String fileName) throws DocumentPublisherGenerationException {
        try {
            // We try to append an OLE object
            Paragraph newParagraph = outputOdt.addParagraph(EMPTY);
            OdfTextParagraph paragraphElement = (OdfTextParagraph) newParagraph.getOdfElement();
            DrawFrameElement newFrame = paragraphElement.newDrawFrameElement();
            DrawObjectOleElement newObjectOle = newFrame.newDrawObjectOleElement();
            newObjectOle.setXlinkHrefAttribute(fileName);
            newObjectOle.setXlinkTypeAttribute("simple");
            newObjectOle.setXlinkActuateAttribute("onLoad");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (currentParagraph != null) {
                    // The fallback puts the link in the open paragraph, or else in the current
                    // list item's first paragraph. With neither, nothing is written.
                    currentParagraph.appendHyperlink(fileName, new URI(fileName));
                } else if (this.lastItem != null) {
                    for (Node n = this.lastItem.getOdfElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof TextPElement) {
                            TextPElement para = (TextPElement) n;
                            TextAElement aElement = para.newTextAElement(new URI(fileName).toString(), "simple");
                            aElement.setTextContent(fileName);
                            break;
                        }
                    }
                }
            } catch (Exception e2) {
                DocumentPublisherLogger.getInstance().debug(e2);
                throw new DocumentPublisherGenerationException(e2.getLocalizedMessage());
            }
        }
    }

    /**
     * Append a picture from file in a paragraph.
     * 
     * @param picturePath
     *            file of the picture to insert.
     * @param width
     *            the maximum width of the picture.
     * @param height
     *            the maximum height of the picture.
     * @param caption
     *            legend of the picture. If no legend is needed empty string must be passed
     * @param paragraphStyle
     *            style of the paragraph.
     * @param alignment
     *            alignment of the paragraph (first letter uppercase).
     * @param map
     *            a link map used to get links (hyperlinks and popup) used in picture map
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendExternalPicture(String picturePath, double width, double height, String caption,
            Styles.diagram paragraphStyle, Alignment alignment, ElementMap map)
            throws DocumentPublisherGenerationException {
        appendExternalPicture(picturePath, width, height, caption, paragraphStyle, alignment);
    }

    /**
     * Appends an external picture
     * 
     * @param picturePath
     * @param width
     * @param height
     * @param caption
     * @param paragraphStyle
     * @param alignment
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendExternalPicture(String picturePath, double width, double height, String caption,
            Styles.diagram paragraphStyle, Styles.Alignment alignment) throws DocumentPublisherGenerationException {
        try {
            Paragraph imageParagraph = outputOdt.addParagraph(null);
            alignParagraph(imageParagraph, alignment);
            Image image = Image.newImage(imageParagraph, new File(picturePath).toURI());
            image.getStyleHandler().setAchorType(AnchorType.AS_CHARACTER);
            // check if the width of the image is smaller than the page width
            FrameRectangle rectangle = image.getRectangle();
            double imageWidth = rectangle.getWidth();
            // Images wider than the usable page width are scaled down, keeping the aspect ratio.
            // With an 8 cm wide page and a 16 x 10 cm image, the result is 8 x 5 cm.
            if (imageWidth > this.pageWidth) {
                rectangle.setWidth(this.pageWidth);
                rectangle.setHeight(rectangle.getHeight() * this.pageWidth / imageWidth);
                image.setRectangle(rectangle);
            }
            // add legend
            if (caption.length() > 0) {
                Paragraph para = outputOdt.addParagraph("Illustration ");
                OdfTextParagraph paraElement = (OdfTextParagraph) para.getOdfElement();
                paraElement.setTextStyleNameAttribute("Illustration");
                TextSequenceElement spanElement = paraElement.newTextSequenceElement("1", "Illustration");
                // The visible number comes from figureIndex, which starts at 1 per document. The
                // sequence field lets the table-of-figures index, built on the "Illustration"
                // sequence, list this caption.
                spanElement.setTextContent(Integer.toString(this.figureIndex));
                this.figureIndex++;
                spanElement.setTextRefNameAttribute("refIllustration" + spanElement.getTextContent());
                spanElement.setTextFormulaAttribute("ooow:Illustration+1");
                paraElement.addContent(": " + caption);
            }

        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    protected void alignParagraph(Paragraph paragraph, Styles.Alignment alignment) {
        switch (alignment) {
            case NONE:
                paragraph.setHorizontalAlignment(HorizontalAlignmentType.DEFAULT);
                break;
            case LEFT:
                paragraph.setHorizontalAlignment(HorizontalAlignmentType.LEFT);
                break;
            case CENTER:
                paragraph.setHorizontalAlignment(HorizontalAlignmentType.CENTER);
                break;
            case RIGHT:
                paragraph.setHorizontalAlignment(HorizontalAlignmentType.RIGHT);
                break;
            case BOTH:
                paragraph.setHorizontalAlignment(HorizontalAlignmentType.JUSTIFY);
                break;
        }
    }

    /**
     * Append a picture from byte[] in a paragraph.
     *
     * @param picturePath
     *            file of the picture to insert (no longer used)
     * @param width
     *            the maximum width of the picture.
     * @param height
     *            the maximum height of the picture.
     * @param byteArray
     *            byte[] output stream containing the picture data
     * @param caption
     *            legend of the picture. If no legend is needed empty string must be passed
     * @param paragraphStyle
     *            style of the paragraph.
     * @param alignment
     *            alignment of the paragraph (first letter uppercase).
     * @param map
     *            a link map used to get links (hyperlinks and popup) used in picture map
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendInlinePicture(String picturePath, double width, double height, ByteArrayOutputStream byteArray,
            String caption, Styles.diagram paragraphStyle, Alignment alignment, ElementMap map)
            throws DocumentPublisherGenerationException {

        try {
            // copy from byteArray to a temporary file
            File tempFile = File.createTempFile("img", "");
            tempFile.deleteOnExit();
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(byteArray.toByteArray());
            }
            // From here on, the steps match the file-based appendExternalPicture: width capping
            // and the numbered legend.
            Paragraph imageParagraph = outputOdt.addParagraph(null);
            alignParagraph(imageParagraph, alignment);
            Image image = Image.newImage(imageParagraph, tempFile.toURI());
            image.getStyleHandler().setAchorType(AnchorType.AS_CHARACTER);
            // check if the width of the image is smaller than the page width
            FrameRectangle rectangle = image.getRectangle();
            double imageWidth = rectangle.getWidth();
            if (imageWidth > this.pageWidth) {
                rectangle.setWidth(this.pageWidth);
                rectangle.setHeight(rectangle.getHeight() * this.pageWidth / imageWidth);
                image.setRectangle(rectangle);
            }
            // add legend
            if (caption.length() > 0) {
                Paragraph para = outputOdt.addParagraph("Illustration ");
                OdfTextParagraph paraElement = (OdfTextParagraph) para.getOdfElement();
                paraElement.setTextStyleNameAttribute("Illustration");
                TextSequenceElement spanElement = paraElement.newTextSequenceElement("1", "Illustration");
                spanElement.setTextContent(Integer.toString(this.figureIndex));
                this.figureIndex++;
                spanElement.setTextRefNameAttribute("refIllustration" + spanElement.getTextContent());
                spanElement.setTextFormulaAttribute("ooow:Illustration+1");
                paraElement.addContent(": " + caption);
            }

        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * Appends a picture from a byte array
     * 
     * @param picturePath
     * @param width
     * @param height
     * @param byteArray
     * @param caption
     * @param paragraphStyle
     * @param alignment
     * @throws DocumentPublisherGenerationException
     */
    @Override
    @Deprecated
    public void appendInlinePicture(String picturePath, double width, double height, ByteArrayOutputStream byteArray,
            String caption, Styles.diagram paragraphStyle, Styles.Alignment alignment)
            throws DocumentPublisherGenerationException {
        appendInlinePicture(picturePath, width, height, byteArray, caption, paragraphStyle, alignment, null);

    }

    /**
     * Append list in the document.
     *
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendList() throws DocumentPublisherGenerationException {
        this.currentList = null;
        this.lastItem = null;
    }

    /**
     * Append list item to the document.
     *
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendListItem() throws DocumentPublisherGenerationException {
        // Nothing to do, items are added by createListItem
    }

    /**
     * Maps a string with carriage return to a list of strings to be introduced in separate paragraphs.
     *
     * @param text
     *            text that shall be split.
     * @param paragraphStyle
     *            style of the paragraphs.
     * @param characterStyle
     *            style of the characters.
     * @param alignment
     *            paragraph alignment
     * @param commentZone
     *            Comment.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendMultiLineCharacters(String text, Styles.paragraph paragraphStyle,
            Styles.character characterStyle, Alignment alignment, String commentZone)
            throws DocumentPublisherGenerationException {
        // The first line continues the current paragraph. Each later line closes it and opens a
        // new paragraph with the given styles.
        String[] lines = text.split("\n");
        for (int j = 0; j < lines.length; j++) {
            if (j == 0) {
                this.appendCharacters(lines[j], characterStyle, null);
            } else {
                this.appendParagraph();
                this.createParagraph(lines[j], paragraphStyle, characterStyle, alignment, false);
            }
        }
    }

    /**
     * Append paragraph in the document. A paragraph will be created before
     *
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendParagraph() throws DocumentPublisherGenerationException {
        // if in cell add paragraph to content
        if (this.isTableCell) {
            // Inside a cell, the paragraph is collected for appendTableCell rather than closed. In
            // this case currentParagraph is not reset below.
            cellContent.add(currentParagraph);
        }
        // A pending bookmark from appendBookmark is attached to the paragraph being closed, so
        // currentParagraph must be non-null whenever a tag is pending.
        if (this.tagName != null) {
            // Add bookmarks in the paragraph
            OdfTextParagraph odfElement = (OdfTextParagraph) currentParagraph.getOdfElement();

            // Reused the bookmarks declared in previous documents
            TextBookmarkElement bookmark = bookmarks.get(tagName);
            if (bookmark == null) {
                // Create new bookmark
                bookmark = odfElement.newTextBookmarkElement(tagName);
                bookmarks.put(tagName, bookmark);
            } else {
                // Reuse bookmark to create link to it
                odfElement.appendChild(bookmark);
            }
            // Each tag is consumed by exactly one paragraph.
            tagName = null;
        }

        // if not in cell close paragraph
        if (!this.isTableCell) {
            currentParagraph = null;
        }
    }

    /**
     * Append reference in a paragraph.
     *
     * @param text
     *            the text to display as a hyperlink.
     * @param tag
     *            the reference id to point at.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendReference(String text, String tag) throws DocumentPublisherGenerationException {
        try {
            File f = new File(tag);
            String link;
            // Absolute paths become file URIs. Anything else is treated as an in-document bookmark
            // reference, for example tag "X1" becomes "#X1".
            if (f.isAbsolute()) {
                link = f.toURI().toString();
            } else {
                link = "#" + tag;
            }
            if (currentParagraph != null) {
                // When text is null, the tag itself is shown as the link text.
                currentParagraph.appendHyperlink(text != null ? text : tag, new URI(link));
            } else if (this.lastItem != null) {
                for (Node n = this.lastItem.getOdfElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof TextPElement) {
                        TextPElement para = (TextPElement) n;
                        TextAElement aElement = para.newTextAElement(new URI(link).toString(), "simple");
                        aElement.setTextContent(text != null ? text : tag);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /***
     * Add a revision table.
     * 
     * @param history
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendRevisionTable(AbstractList<Revision> history) throws DocumentPublisherGenerationException {
        try {
            // Create a revision table
            Table revisionTable = Table.newTable(outputOdt, history.size() + 1, 4);
            // Disable table inheritance for cell styles
            revisionTable.setCellStyleInheritance(false);
            for (Column col : revisionTable.getColumnList()) {
                col.setUseOptimalWidth(true);
            }
            int rowIndex = 0;
            Row row = revisionTable.getRowByIndex(rowIndex++);
            // Add the table header
            Cell cell0 = row.getCellByIndex(0);
            cell0.addParagraph(DocumentPublisherMessages.getString("OdtDoc.24"));
            // The same bold Font instance is reused for all four header cells.
            Font font = cell0.getFont();
            font.setFontStyle(FontStyle.BOLD);
            cell0.setFont(font);
            Cell cell1 = row.getCellByIndex(1);
            cell1.addParagraph(DocumentPublisherMessages.getString("OdtDoc.25"));
            cell1.setFont(font);
            Cell cell2 = row.getCellByIndex(2);
            cell2.addParagraph(DocumentPublisherMessages.getString("OdtDoc.26"));
            cell2.setFont(font);
            Cell cell3 = row.getCellByIndex(3);
            cell3.addParagraph(DocumentPublisherMessages.getString("OdtDoc.27"));
            cell3.setFont(font);
            // Add the table data
            if (history.size() > 0) {
                for (Revision rev : history) {
                    Row newRow = revisionTable.getRowByIndex(rowIndex++);
                    newRow.getCellByIndex(0).addParagraph(rev.getRevisionNumber());
                    newRow.getCellByIndex(1).addParagraph(rev.getRevisionDate());
                    newRow.getCellByIndex(2).addParagraph(rev.getAuthor());
                    newRow.getCellByIndex(3).addParagraph(rev.getDescription());
                }
            } else {
                Row newRow = revisionTable.appendRow();
                newRow.getCellByIndex(0).addParagraph(EMPTY);
                newRow.getCellByIndex(1).addParagraph(EMPTY);
                newRow.getCellByIndex(2).addParagraph(EMPTY);
                newRow.getCellByIndex(3).addParagraph(EMPTY);
            }
            outputOdt.addParagraph(null);
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * Append section in the document.
     *
     * @param startOnNewPage
     *            if the section must start on a new page.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendSection(boolean startOnNewPage) throws DocumentPublisherGenerationException {
        // The paragraph open when the section started is remembered, so removeLastSection can
        // delete it. appendParagraph then closes it.
        this.sections.push(this.currentParagraph);
        this.appendParagraph();
    }

    /**
     * Append table in a paragraph and then initialise the iterator on the current cell to the first cell.
     *
     * @param horizontal
     *            table orientation. True : horizontal.
     * @param caption
     *            legend of the table.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendTable(boolean horizontal, String caption) throws DocumentPublisherGenerationException {
        try {
            if (this.currentTable != null) {
                // Append the table in the document before converting lines and columns
                outputOdt.getTableContainerElement().appendChild(this.currentTable.getOdfElement());
                if (!horizontal) {
                    // remove table
                    outputOdt.getTableContainerElement().removeChild(this.currentTable.getOdfElement());
                    // invert line and column
                    this.currentTable = this.revert(outputOdt, this.currentTable);
                }
                // This resets the cell cursor so the next table starts at column 0 without
                // appending a row.
                this.lastInsertedColumn = -1;
                // reset currentTable to null
                this.currentTable = null;
                // add legend
                if (caption.length() > 0) {
                    Paragraph para = outputOdt.addParagraph("Table ");
                    OdfTextParagraph paraElement = (OdfTextParagraph) para.getOdfElement();
                    paraElement.setTextStyleNameAttribute("Table");
                    TextSequenceElement spanElement = paraElement.newTextSequenceElement("1", "Table");
                    // Captions are numbered from tableIndex, which createDocument sets to 1. A
                    // numbered sequence field is emitted that a table-of-tables index built on the
                    // "Table" sequence can collect.
                    spanElement.setTextContent(Integer.toString(this.tableIndex));
                    this.tableIndex++;
                    spanElement.setTextRefNameAttribute("refTable" + spanElement.getTextContent());
                    spanElement.setTextFormulaAttribute("ooow:Table+1");
                    paraElement.addContent(": " + caption);
                }
                // An empty paragraph follows each table, so the next content does not run into it.
                outputOdt.addParagraph(EMPTY);
            } else {
                // appendTable without a prior createTable is an error. This exception is rewrapped
                // by the catch below.
                throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OdtDoc.29"));
            }
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    private Table revert(TextDocument output, Table oldTb) {
        // The outer list is indexed by source row and each inner list holds that row's cells in
        // column order, gathered before any element is moved.
        ArrayList<ArrayList<Cell>> cells = new ArrayList<>();

        for (int i = 0; i < oldTb.getRowCount(); i++) {
            for (int j = 0; j < oldTb.getColumnCount(); j++) {
                ArrayList<Cell> col = (cells.size() > i) ? cells.get(i) : null;

                if (col == null) {
                    col = new ArrayList<>();
                    cells.add(col);
                }
                // getCellByPosition takes column first, then row.
                col.add(oldTb.getCellByPosition(j, i));
            }
        }
        // The new table's dimensions are swapped: it gets as many rows as the old one had columns.
        Table newTb = Table.newTable(output, oldTb.getColumnCount(), oldTb.getRowCount());
        newTb.setCellStyleInheritance(false);

        // add transposed cells to new table
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<Cell> col = cells.get(i);

            for (int j = 0; j < col.size(); j++) {
                // Source cell (row i, column j) is moved to the end of new row j. This moves the
                // original cell element, so content and styling travel with it.
                newTb.getRowByIndex(j).getOdfElement().appendChild(col.get(j).getOdfElement());
            }
        }
        // remove table old cells
        for (int i = cells.size() - 1; i >= 0; i--) {
            ArrayList<Cell> col = cells.get(i);

            for (int j = 0; j < col.size(); j++) {
                Cell c = newTb.getCellByPosition(i, j);
                if (c != null) {
                    newTb.getRowByIndex(j).getOdfElement().removeChild(c.getOdfElement());
                }
            }
        }
        return newTb;
    }

    /**
     * Append table cell in the table and increments the iterator on the cells. Column Index is used to append the cell.
     *
     * @param index
     *            column index of the cell to add.
     * @throws DocumentPublisherGenerationException
     */

    @Override
    public void appendTableCell(int index) throws DocumentPublisherGenerationException {
        if (this.currentTable != null) {
            // Append all the prepared cell elements (paragraphs) into the current cell
            if (this.cellContent.isEmpty()) {
                // A cell with no paragraphs still gets one empty paragraph, so every visited cell
                // has content.
                this.cellContent.add(outputOdt.addParagraph(EMPTY));
            }

            for (Paragraph para : cellContent) {
                // Cells are always written into the last row. createTableCell must already have
                // appended a new row when the column wrapped.
                currentTable.getCellByPosition(index % this.currentTable.getColumnCount(), this.currentTable.getRowCount() - 1)
                        .getParagraphContainerElement().appendChild(para.getOdfElement());
            }
            this.isTableCell = false;
            // This records the column just written. createTableCell and getNextCellIndex use it to
            // decide when a new row starts and how many empty cells to pad.
            this.lastInsertedColumn = index % this.currentTable.getColumnCount();
            cellContent.clear();
            // The cell is closed. Later text must open a new paragraph through createParagraph.
            currentParagraph = null;
        } else {
            throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OdtDoc.31"));
        }
    }

    /***
     * Add a table of contents at the given depth.
     *
     * @param tocDepth
     *            depth of the table of content.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendTableOfContents(int tocDepth) throws DocumentPublisherGenerationException {
        try {
            TextTableOfContentElement tocElement = outputOdt.getContentRoot()
                    .newTextTableOfContentElement("Table des matières1");
            TextTableOfContentSourceElement newTextTableOfContentSourceElement = tocElement
                    .newTextTableOfContentSourceElement();
            // The index gathers outline levels up to tocDepth.
            newTextTableOfContentSourceElement.setTextOutlineLevelAttribute(tocDepth);
            tocElement.newTextIndexBodyElement().newTextIndexTitleElement("TOC").newTextPElement()
                    .setTextContent(DocumentPublisherMessages.getString("OdtDoc.02"));
            outputOdt.addParagraph(null);
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    @Override
    public void appendTableOfFigures() throws DocumentPublisherGenerationException {
        try {
            TextIllustrationIndexElement tofElement = outputOdt.getContentRoot()
                    .newTextIllustrationIndexElement("Table des figures1");
            // The figure index collects captions from the "Illustration" sequence that the picture
            // legends write.
            tofElement.newTextIllustrationIndexSourceElement().setTextCaptionSequenceNameAttribute("Illustration");
            tofElement.newTextIndexBodyElement().newTextIndexTitleElement("TOF").newTextPElement()
                    .setTextContent(DocumentPublisherMessages.getString("OdtDoc.03"));
            outputOdt.addParagraph(null);
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    @Override
    public void appendTableOfTables() throws DocumentPublisherGenerationException {
        try {
            TextTableIndexElement totElement = outputOdt.getContentRoot().newTextTableIndexElement("Table des tables1");
            // The table index collects captions from the "Table" sequence that appendTable legends
            // write.
            totElement.newTextTableIndexSourceElement().setTextCaptionSequenceNameAttribute("Table");
            totElement.newTextIndexBodyElement().newTextIndexTitleElement("TOT").newTextPElement()
                    .setTextContent(DocumentPublisherMessages.getString("OdtDoc.04"));
            outputOdt.addParagraph(null);
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * Save and close the document.
     */
    @Override
    public void closeDocument(String file) throws DocumentPublisherGenerationException {
        try {
            if (outputOdt != null) {
                // outputOdt and the per-document maps are cleared before saving, so a failed save
                // still leaves the generator ready for a new document.
                TextDocument doc = outputOdt;
                outputOdt = null;
                bookmarks.clear();
                sections.clear();
                doc.save(file);
            }
        } catch (IOException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * Create a new document.
     *
     * @param file
     *            name of the document to create.
     * @param stylesheet
     *            stylesheet to apply to the document.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createDocument(String file, String stylesheet, boolean append)
            throws DocumentPublisherGenerationException {
        try {
            // In append mode an existing outputOdt (static, shared by all instances) is kept, and
            // counters, page width and target file are not reset.
            if (!append) {
                outputOdt = null;
            }
            if (outputOdt == null) {
                this.targetFile = file; // Useful to create new relative path based on the output context
                // The stylesheet file is loaded as the starting document, so its styles, page
                // layout and any existing content become part of the output.
                outputOdt = TextDocument.loadDocument(new File(stylesheet));
                // Caption numbering restarts at 1 for each new document.
                this.tableIndex = 1;
                this.figureIndex = 1;
                // Compute page width
                this.pageWidth = getPageWidth(outputOdt);
            }
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * Create a list in the document.
     *
     * @param listStyle
     *            listStyle of the new list.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createList(Styles.list listStyle, boolean start) throws DocumentPublisherGenerationException {
        this.currentList = outputOdt.addList();
        // start=false continues numbering from the previous list.
        this.currentList.setContinueNumbering(!start);

        switch (listStyle) {
            case Number:
                ListDecorator numberDecorator = new NumberDecorator(outputOdt);
                this.currentList.setDecorator(numberDecorator);
                break;
            case Bullet:
                ListDecorator bulletDecorator = new BulletDecorator(outputOdt);
                this.currentList.setDecorator(bulletDecorator);
                break;
            // Check and Custom lists are rendered as plain bullets.
            case Check:
                ListDecorator checkDecorator = new BulletDecorator(outputOdt);
                this.currentList.setDecorator(checkDecorator);
                break;
            case Custom:
                ListDecorator customDecorator = new BulletDecorator(outputOdt);
                this.currentList.setDecorator(customDecorator);
                break;
        }
    }

    /**
     * Create a list item in a list of the document.
     *
     * @param text
     *            text of the list item.
     * @param paragraphStyle
     *            style of the paragraph.
     * @param characterStyle
     *            style of the characters.
     * @param listLevel
     *            level of the indentation.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createListItem(String text, Styles.paragraph paragraphStyle, Styles.character characterStyle,
            int listLevel) throws DocumentPublisherGenerationException {
        // listLevel 1 and below use the current list itself. createList must have run first, or
        // currentList is null.
        org.odftoolkit.simple.text.list.List list = getListLevel(this.currentList, listLevel);
        this.lastItem = list.addItem(text);
        for (Node n = this.lastItem.getOdfElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof TextPElement) {
                setParagraphStyle((TextPElement) n, paragraphStyle);
                break;
            }
        }

    }

    private org.odftoolkit.simple.text.list.List getListLevel(org.odftoolkit.simple.text.list.List aList,
            int listLevel) {
        // Each deeper level descends into the last sub-list of the last item. If the list has no
        // items, an empty item is created to host the sub-list. For level 3 on an empty list, two
        // nested empty items are created.
        if (listLevel <= 1) {
            return aList;
        } else {
            if (aList.size() != 0) {
                org.odftoolkit.simple.text.list.List subList;
                ListItem item = aList.getItem(aList.size() - 1);
                Iterator<org.odftoolkit.simple.text.list.List> iterator = item.getListIterator();
                if (iterator.hasNext()) {
                    do {
                        // Continue in the last sub list of the item
                        subList = iterator.next();
                    } while (iterator.hasNext());
                } else {
                    subList = item.addList();
                }
                return getListLevel(subList, listLevel - 1);
            } else {
                ListItem item = aList.addItem(EMPTY);
                org.odftoolkit.simple.text.list.List subList = item.addList();
                return getListLevel(subList, listLevel - 1);
            }
        }
    }

    /**
     * Append paragraph in the document. A paragraph will be created before.
     *
     * @param text
     *            content of the paragraph.
     * @param paragraphStyle
     *            style of the paragraph.
     * @param characterStyle
     *            style of the characters.
     * @param alignment
     *            paragraph alignment
     * @param startOnNewPage
     *            if the paragraph must start on a new page.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createParagraph(String text, Styles.paragraph paragraphStyle, Styles.character characterStyle,
            Alignment alignment, boolean startOnNewPage) throws DocumentPublisherGenerationException {
        if (startOnNewPage) {
            outputOdt.addPageBreak();
        }
        // The paragraph is created empty, and text is added as styled spans so runs of spaces,
        // tabs and line breaks survive.
        currentParagraph = outputOdt.addParagraph(EMPTY);
        setParagraphStyle((OdfTextParagraph) currentParagraph.getOdfElement(), paragraphStyle);
        appendTextElements(currentParagraph.getOdfElement(), text, characterStyle);
        this.alignParagraph(currentParagraph, alignment);
    }

    /**
     * Spans are always created on currentParagraph, while line breaks, tabs and space elements go
     * to ownerElement. Both must refer to the same paragraph. content must be non-null.
     */
    private void appendTextElements(OdfElement ownerElement, String content, Styles.character characterStyle) {
        OdfFileDom ownerDocument = (OdfFileDom) ownerElement.getOwnerDocument();

        int nbSpace = 0; // Number of space already read
        int i = 0;

        String pending = EMPTY;
        int len = content.length();

        while (i < len) {
            char t = content.charAt(i);

            // Collapse runs of spaces
            if (t == ' ') {
                // A single space stays in the text. A run of n spaces becomes one space plus a
                // text:s element with count n-1, because XML whitespace would otherwise collapse.
                // For example, 4 spaces give " " plus text:s c=3.
                nbSpace = 1;
                i++; // current char is a space
                // Find the number of contiguous spaces
                while (i < len && content.charAt(i) == ' ') {
                    i++; // keep on token
                    nbSpace++; // Count spaces
                }

                if (nbSpace == 1) {
                    // write one space in the current string
                    pending += ' ';
                } else {
                    // Create a space object with the number of spaces (-1)

                    pending += ' ';
                    TextSpanElement spanElement = ((OdfTextParagraph) currentParagraph.getOdfElement())
                            .newTextSpanElement();
                    spanElement.setTextContent(pending);
                    setCharacterStyle(spanElement, characterStyle);
                    pending = EMPTY;

                    // The space element is appended after the span just created, so order is kept.
                    TextSElement spaceElement = ownerDocument.newOdfElement(TextSElement.class);
                    ownerElement.appendChild(spaceElement);
                    spaceElement.setTextCAttribute(nbSpace - 1);

                }
                continue;
            }

            if (t == '\n') {
                // write the current pending string first
                if (pending.length() > 0) {
                    TextSpanElement spanElement = ((OdfTextParagraph) currentParagraph.getOdfElement())
                            .newTextSpanElement();
                    spanElement.setTextContent(pending);
                    setCharacterStyle(spanElement, characterStyle);
                    pending = EMPTY;
                }
                // write a line break element
                TextLineBreakElement lineBreakElement = ownerDocument.newOdfElement(TextLineBreakElement.class);
                ownerElement.appendChild(lineBreakElement);
                i++;
                continue;
            }
            if (t == '\t') {
                // Tab encountered : write any pending string
                if (pending.length() > 0) {
                    // Text before a tab is written as a plain text node, without the character
                    // style applied to spans.
                    Text textnode = ownerElement.getOwnerDocument().createTextNode(pending);
                    ownerElement.appendChild(textnode);
                    pending = EMPTY;
                }
                // Write a tab
                TextTabElement tabElement = ownerDocument.newOdfElement(TextTabElement.class);
                ownerElement.appendChild(tabElement);
                i++;
                continue;
            }
            // remove carriage return
            if (t == '\r') {
                i++;
                continue;
            }

            // Append to pending string
            pending += t;
            i++;

        }
        // Write a pending string
        if (pending.length() > 0) {
            TextSpanElement spanElement = ((OdfTextParagraph) currentParagraph.getOdfElement())
                    .newTextSpanElement();
            spanElement.setTextContent(pending);
            setCharacterStyle(spanElement, characterStyle);
        }

        
    }

    /**
     * Create a section in the document.
     *
     * @param text
     *            text of the title.
     * @param sectionStyle
     *            style of the section.
     * @param characterStyle
     *            style of the characters.
     * @param startOnNewPage
     *            if the section must start on a new page.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createSection(String text, Styles.section sectionStyle, Styles.character characterStyle,
            Alignment alignment, boolean startOnNewPage) throws DocumentPublisherGenerationException {
        if (startOnNewPage) {
            outputOdt.addPageBreak();
        }
        currentParagraph = outputOdt.addParagraph(EMPTY);
        // With a null sectionStyle the paragraph keeps its default style.
        if (sectionStyle != null) {
            setSectionStyle((OdfTextParagraph) currentParagraph.getOdfElement(), sectionStyle);
        }
        appendTextElements(currentParagraph.getOdfElement(), text, characterStyle);
        this.alignParagraph(currentParagraph, alignment);

    }

    /**
     * Create a table in the document. Don't insert the last added table in the openoffice document before the end of its creation.
     *
     * @param numHeaders
     *            number of cell in a line.
     * @param includeHeader
     *            Not supported yet in Open Office.
     * @param horizontal
     *            table orientation. :True : horizontal.
     * @param tableStyle
     *            style of the table.
     * @param alignment
     *            Table alignement
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createTable(int numHeaders, boolean includeHeader, boolean horizontal, Styles.table tableStyle,
            Alignment alignment) throws DocumentPublisherGenerationException {
        // Before adding the table into the document, create the table with one row.
        currentTable = Table.newTable(outputOdt, 1, numHeaders);
        // Remove the table from the document
        outputOdt.getTableContainerElement().removeChild(this.currentTable.getOdfElement());
        // Auto-resize columns
        for (Column col : currentTable.getColumnList()) {
            col.setUseOptimalWidth(true);
        }
        // -1 means no cell has been written yet. Row creation and getCurrentTableNbLine depend on
        // this sentinel.
        this.lastInsertedColumn = -1;
    }

    /**
     * Creates and opens cell located at "initialIndex".
     *
     * @param initialIndex
     *            location of the cell to open.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createTableCell(int initialIndex) throws DocumentPublisherGenerationException {
        if (!this.isTableCell) {
            // compute next index
            int nextCellIndex = getNextCellIndex();
            // Column indexes wrap modulo the column count. With 4 columns, initialIndex 6 maps to
            // column 2.
            int index = initialIndex % this.currentTable.getColumnCount();

            // add a row when pilot comes after last inserted column and not on same line
            if (index == 0 && this.lastInsertedColumn != -1 || index < this.lastInsertedColumn) {
                this.currentTable.appendRow();
            }
            // append empty cell up to the cell index position
            for (; nextCellIndex < index; nextCellIndex++) {
                this.appendTableCell(nextCellIndex);

            }
            this.isTableCell = true;
        } else {
            throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OdtDoc.44"));
        }
    }

    /**
     * Get the number of lines in the current table.
     *
     * @return the number of lines in the current table, 0 if no cell has been inserted yet, or -1 if there is no
     *         current table.
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public int getCurrentTableNbLine() throws DocumentPublisherGenerationException {
        if (this.currentTable != null) {
            // lastInsertedColumn stays -1 until the first cell is written, so an empty table
            // reports 0 lines even though it already holds one row.
            return (this.lastInsertedColumn != -1) ? this.currentTable.getRowCount() : 0;
        }
        return -1;
    }

    /** Compute the index of next cell. */
    private int getNextCellIndex() {
        // The next free column is the one after the last written column, wrapping to 0 past the
        // end. With 3 columns and last column 2, the result is 0; with last column -1 (fresh
        // table), it is 0.
        int nextCellIndex = this.lastInsertedColumn + 1;
        if (nextCellIndex >= this.currentTable.getColumnCount()) {
            nextCellIndex = nextCellIndex % this.currentTable.getColumnCount();
        }
        return nextCellIndex;
    }

    /**
     * Check if the extension of the picture is valid.
     *
     * @param ext
     *            extension of the picture.
     * @return true if the extension is jpg, jpeg, png, bmp or gif
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public boolean isValidPictureExtension(String ext) throws DocumentPublisherGenerationException {
        if ("jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext) || "bmp".equalsIgnoreCase(ext)
                || "gif".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
            return true;
        }
        return false;
    }

    @Override
    public void removeLastParagraph() {
        // removeParagraph is called with whatever currentParagraph holds, which may be null after
        // appendParagraph.
        outputOdt.removeParagraph(this.currentParagraph);
        this.currentParagraph = null;
    }

    @Override
    public void removeLastSection() {
        // We remove the last section marker
        outputOdt.removeParagraph(this.sections.pop());
        // We remove the pagebreak if any
        Paragraph lastPara = outputOdt.getParagraphByReverseIndex(0, false);
        
        OdfStyleBase pgraphProperties = lastPara.getStyleHandler().getStyleElementForRead();
        // The last paragraph is removed only if its style carries a page-break-before, which is
        // how createParagraph and createSection page breaks show up.
        if(pgraphProperties != null && pgraphProperties.toString().contains("break-before=\"page\"")){
            outputOdt.removeParagraph(lastPara);
        }
        
        
    }

    @Override
    public void setPropertiesFromContext(ActivationContext activationContext)
            throws DocumentPublisherGenerationException {
        try {
            // Add document property from context
            Meta metadata = new Meta(outputOdt.getMetaDom());
            for (TemplateParameter tpt : activationContext.getParameters()) {
                String name = tpt.getName();
                if (name.equals("Description")) {
                    metadata.setDescription(activationContext.getParameterValue(name));
                } else if (name.equals("Keywords")) {
                    // The whole Keywords value is stored as a single keyword without splitting.
                    List<String> keywords = new ArrayList<>();
                    keywords.add(activationContext.getParameterValue(name));
                    metadata.setKeywords(keywords);
                } else if (name.equals("Language")) {
                    metadata.setLanguage(activationContext.getParameterValue(name));
                } else if (name.equals("Subject")) {
                    metadata.setSubject(activationContext.getParameterValue(name));
                } else if (name.equals("Title")) {
                    metadata.setTitle(activationContext.getParameterValue(name));
                } else if (!name.equals("TOC Depth")) {
                    // Set user defined properties
                    metadata.setUserDefinedDataValue(name, activationContext.getParameterValue(name));
                }

            }
            // Set default properties
            metadata.setInitialCreator("Modelio Document Publisher");
            metadata.setGenerator("Modelio Document Publisher");
            metadata.setCreationDate(Calendar.getInstance());
            metadata.setUserDefinedDataValue("PublishDate", Calendar.getInstance().getTime().toString());
        } catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    /**
     * Append external file link to a new paragraph.
     *
     * The function firstly try to embed the external file. If the file cannot be embeded inline, the function setup the
     * path of the provided file as an hyperlink
     *
     * @param initialPath
     *            the path of the external file to link to (relative to context).
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void createExternalFileParagraph(String initialPath) throws DocumentPublisherGenerationException {
        File targetFile = new File(this.targetFile);
        String directoryName = targetFile.getName();
        String path;
        // The output file name is treated as a directory prefix. Paths starting with it lose that
        // prefix and its separator, and every path is made relative to the parent folder. For
        // "doc.odt" and "doc.odt/a.png", the result is "../a.png".
        if (initialPath.startsWith(directoryName + "/") || initialPath.startsWith(directoryName + File.separator)) {
            path = "../" + initialPath.substring(directoryName.length() + 1);
        } else {
            path = "../" + initialPath;
        }
        // We create a temporary paragraph to decorate the entry;
        this.createParagraph(EMPTY, Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
        this.appendExternalFile(path);

    }

    @Override
    @Deprecated
    public void appendExternalPicture(String picturePath, double width, double height, String caption,
            Styles.paragraph paragraphStyle, Styles.Alignment alignment) throws DocumentPublisherGenerationException {
        // Paragraph style names must also exist as diagram style names, or valueOf throws
        // IllegalArgumentException.
        Styles.diagram diagramStyle = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendExternalPicture(picturePath, width, height, caption, diagramStyle, alignment);
    }

    @Override
    @Deprecated
    public void appendExternalPicture(String picturePath, double width, double height, String caption,
            Styles.paragraph paragraphStyle, Styles.Alignment alignment, ElementMap map)
            throws DocumentPublisherGenerationException {
        Styles.diagram diagramStyle = Styles.diagram.valueOf(paragraphStyle.toString());

        this.appendExternalPicture(picturePath, width, height, caption, diagramStyle, alignment, map);

    }

    @Override
    @Deprecated
    public void appendInlinePicture(String picturePath, double width, double height, ByteArrayOutputStream byteArray,
            String caption, Styles.paragraph paragraphStyle, Styles.Alignment alignment, ElementMap map)
            throws DocumentPublisherGenerationException {
        Styles.diagram diagramStyle = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendInlinePicture(picturePath, width, height, byteArray, caption, diagramStyle, alignment, map);

    }

    @Override
    @Deprecated
    public void appendInlinePicture(String picturePath, double width, double height, ByteArrayOutputStream byteArray,
            String caption, Styles.paragraph paragraphStyle, Styles.Alignment alignment)
            throws DocumentPublisherGenerationException {
        Styles.diagram diagramStyle = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendInlinePicture(picturePath, width, height, byteArray, caption, diagramStyle, alignment);
    }

    @Override
    public void createSection(String text, Styles.section sectionStyle, Styles.character characterStyle,
            Alignment alignment, boolean startOnNewPage, String picture) throws DocumentPublisherGenerationException {
        this.createSection(text, sectionStyle, characterStyle, alignment, startOnNewPage);
    }

    /**
     * Set the style of the characters.
     * 
     * @param odfElement
     *            span element of the paragraph.
     * @param characterStyle
     *            style of the characters.
     */
    private void setCharacterStyle(TextSpanElement odfElement, Styles.character characterStyle) {

        // A null style or element leaves the span without a style name.
        if (characterStyle == null || odfElement == null) {
            return;
        }
        // Transform the character style name in style
        final String styleName;
        switch (characterStyle) {
            case None:
            case Policepardfaut:
                styleName = "Standard";
                break;
            case Emphaseple:
                styleName = "EmphasePale";
                break;
            case Accentuation:
                styleName = "Emphasis";
                break;
            case lev:
                styleName = "Strong_20_Emphasis";
                break;
            case Custom:
                styleName = characterStyle.toString();
                break;
            default:
                styleName = "Standard";
                break;

        }
        // Set style name
        odfElement.setTextStyleNameAttribute(styleName);
    }

    /**
     * Set the style of the paragraph.
     * 
     * @param odfElement
     *            the ODT paragraph
     * @param paragraphStyle
     *            style of the paragraph.
     */
    private void setParagraphStyle(TextPElement odfElement, Styles.paragraph paragraphStyle) {

        if (paragraphStyle == null || odfElement == null) {
            return;
        }
        final String styleName;
        switch (paragraphStyle) {
            case Normal:
                styleName = "Normal";
                break;
            case Textedebulles:
                styleName = "Normal";
                break;
            case Texte:
                styleName = "Texte";
                break;
            case Paragraphedeliste:
                styleName = "ParagrapheDeListe";
                break;
            case Sansinterligne:
                styleName = "SansInterligne";
                break;
            case Soustitre:
                styleName = "SousTitre";
                break;
            case Custom:
                styleName = paragraphStyle.toString();
                break;
            default:
                styleName = "Normal";
                break;

        }
        // Set style name
        odfElement.setTextStyleNameAttribute(styleName);
    }

    /** Set the style of the section. */
    private void setSectionStyle(OdfTextParagraph odfElement, Styles.section sectionStyle) {

        if (sectionStyle == null || odfElement == null) {
            return;
        }

        final String styleName;
        switch (sectionStyle) {
            case Titre1:
                styleName = "Heading_20_1";
                break;
            case Titre2:
                styleName = "Heading_20_2";
                break;
            case Titre3:
                styleName = "Heading_20_3";
                break;
            case Titre4:
                styleName = "Heading_20_4";
                break;
            case Titre5:
                styleName = "Heading_20_5";
                break;
            case Titre6:
                styleName = "Heading_20_6";
                break;
            case Titre7:
                styleName = "Heading_20_7";
                break;
            case Titre8:
                styleName = "Heading_20_8";
                break;
            case Titre9:
                styleName = "Heading_20_9";
                break;

            case Section1:
            case Section2:
            case Section3:
            case Section4:
            case Section5:
            case Section6:
            case Section7:
            case Section8:
            case Section9:
            case Custom:
                styleName = sectionStyle.toString();
                break;
            default:
                styleName = "Normal";
                break;

        }
        // Set style name
        odfElement.setTextStyleNameAttribute(styleName);
    }

    /**
     * get the usable horizontal size of the page
     * 
     * @param odt
     *            link to the document
     */
    private double getPageWidth(TextDocument odt) {
        try {
            // We consider that the page style is the 'Standard' one
            String stylePageLayoutName = null;
            int pageLayoutNameCount = 0;
            // Retrieve masters styles
            NodeList list = odt.getStylesDom().getElementsByTagName("office:master-styles");
            if (list.getLength() > 0) {
                OdfOfficeMasterStyles officeMasterStyles = (OdfOfficeMasterStyles) list.item(0);
                // Look for the name pattern referencing the pagelayout to be used.
                for (int i = 0; i < officeMasterStyles.getLength(); i++) {
                    StyleMasterPageElement styleMasterPage = (StyleMasterPageElement) officeMasterStyles.item(i);
                    // Page width is taken from the layout used by the master page named
                    // "Standard".
                    if (styleMasterPage.getStyleNameAttribute().equals("Standard")) {
                        stylePageLayoutName = styleMasterPage.getStylePageLayoutNameAttribute();
                        break;
                    }
                }
                for (int i = 0; i < officeMasterStyles.getLength(); i++) {
                    StyleMasterPageElement styleMasterPage = (StyleMasterPageElement) officeMasterStyles.item(i);
                    if (styleMasterPage.getStylePageLayoutNameAttribute().equals(stylePageLayoutName)) {
                        pageLayoutNameCount++;
                    }
                }
            }

            // Retrieve page width
            OdfOfficeAutomaticStyles autoStyles = odt.getStylesDom().getAutomaticStyles();
            int autoStylesCount = autoStyles.getLength();
            OdfStylePageLayout pageLayout = autoStyles.getPageLayout(stylePageLayoutName);
            // If no such layout exists, a 19 cm default width is used.
            if (pageLayout == null) {
                return 19.0;
            }

            // A layout shared by several master pages is renamed to "Mpm" plus (count+1) and
            // rebound to "Standard", while an unchanged clone keeps the old name for the other
            // masters. For example, with 5 automatic styles, the new name is "Mpm6".
            if (pageLayoutNameCount > 1) {
                // The same pageLayout Style is referenced by more than one masterstyle, we have
                // clone the referenced page layout style with a new name in order to commit a change
                Node pageLayoutNew = pageLayout.cloneNode(true);
                String oldPageLayoutName = pageLayout.getStyleNameAttribute();
                pageLayout.setStyleNameAttribute("Mpm" + (autoStylesCount + 1));

                // Rebind standard masterpage style to the new clone page layout style
                if (list.getLength() > 0) {
                    OdfOfficeMasterStyles masterStyles = (OdfOfficeMasterStyles) list.item(0);
                    for (int i = 0; i < masterStyles.getLength(); i++) {
                        StyleMasterPageElement masterPage = (StyleMasterPageElement) masterStyles.item(i);
                        if (masterPage.getStyleNameAttribute().equals("Standard")) {
                            if (masterPage.getStylePageLayoutNameAttribute().equals(oldPageLayoutName)) {
                                masterPage.setStylePageLayoutNameAttribute(pageLayout.getStyleNameAttribute());
                            }
                        }
                    }
                }
                // Append the clone style
                autoStyles.appendChild(pageLayoutNew);

            }

            // Get page layout properties from pagelayout
            NodeList pageLayoutPropertiesList = pageLayout.getElementsByTagName("style:page-layout-properties");
            StylePageLayoutPropertiesElement pageLayoutProperties = (StylePageLayoutPropertiesElement) pageLayoutPropertiesList
                    .item(0);
            // Usable width is page width minus left and right margins, in cm. For a 21 cm page
            // with 2 cm margins each side, the result is 17 cm.
            double width = Length.parseDouble(pageLayoutProperties.getFoPageWidthAttribute(),
                    Length.Unit.CENTIMETER);
            width -= Length.parseDouble(pageLayoutProperties.getFoMarginLeftAttribute(),
                    Length.Unit.CENTIMETER);
            width -= Length.parseDouble(pageLayoutProperties.getFoMarginRightAttribute(),
                    Length.Unit.CENTIMETER);

            return width;

        } catch (Exception e) {
            e.printStackTrace();
            return 19.0;// Default page width in cm
        }
    }

}
