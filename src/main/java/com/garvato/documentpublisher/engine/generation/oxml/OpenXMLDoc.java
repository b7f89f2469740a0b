/*
 * Builds a Word (.docx) document through openxml4j in response to the generation engine's sequence
 * of create and append calls. Content is staged before it reaches the document: a create method
 * puts text into the current paragraph, append methods add runs to it, and appendParagraph flushes
 * it either into the document or, while a table cell is open, into that cell's paragraph list.
 * Tables follow a strict order: createTable, then createTableCell and appendTableCell pairs, then
 * appendTable; missing cells are filled with empty text so each row is complete. The WordDocument
 * is held in a static field, so every instance writes into the same document until closeDocument
 * saves it and releases it.
 */
package com.garvato.documentpublisher.engine.generation.oxml;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.generation.AbstractDocument;
import com.garvato.documentpublisher.engine.generation.ActivationContext;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.ElementMap;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.openxml4j.document.wordprocessing.Paragraph;
import org.openxml4j.document.wordprocessing.ParagraphAlignment;
import org.openxml4j.document.wordprocessing.ParagraphBuilder;
import org.openxml4j.document.wordprocessing.Run;
import org.openxml4j.document.wordprocessing.StructuredDocumentTagRun;
import org.openxml4j.document.wordprocessing.TableOfContents;
import org.openxml4j.document.wordprocessing.WordDocument;
import org.openxml4j.document.wordprocessing.model.table.TableFactory;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.PackageAccess;
import org.openxml4j.opc.PackageObjing;
import org.openxml4j.opc.PackagePropertiesApp;
import org.openxml4j.opc.PackagePropertiesCore;
import org.openxml4j.opc.PackagePropertiesCustom;
import org.openxml4j.opc.PackagePropertiesItem;
import org.openxml4j.opc.internal.unmarshallers.PackagePropertiesCustomUnmarshaller;

/**
 *
 * Implements AbstractDocument for Microsoft Docx
 *
 */
public class OpenXMLDoc extends AbstractDocument {

    /**
     * Text used for padding cells, for the blank revision row, and for checking whether a table
     * caption was supplied.
     */
    private static final String EMPTY = "";

    /**
     * Static, so it is shared by all instances: createDocument opens it, every append method
     * writes to it, and closeDocument sets it back to null before saving.
     */
    private static WordDocument myDocument;

    /**
     * True between createTableCell and appendTableCell; while it is set, appendParagraph sends
     * paragraphs to cellContent instead of the document.
     */
    private boolean isTableCell;
    /**
     * Paragraphs of the cell being built; appendTableCell hands the list to the table factory and
     * then replaces it with a new empty list, so an empty list produces an empty cell.
     */
    private List<Paragraph> cellContent = new ArrayList<>();

    /**
     * Stack of open list styles: createList pushes, appendList pops, and createListItem reads the
     * top entry.
     */
    private List<Styles.list> listStyles = new ArrayList<>();

    /**
     * Numbering shift for numbered lists; createList raises it by one each time a list starts, so
     * the first started list gets 101.
     */
    private int listId;
    /**
     * Paragraph being built; the create methods replace it and appendParagraph writes it out, so
     * it has to be non-null before characters, references or a flush are added.
     */
    private Paragraph paragraph;

    private ParagraphBuilder paraBuilder = new ParagraphBuilder();
    /**
     * Column of the last cell added to the current row, with -1 meaning the row has no cells yet;
     * it is always taken modulo the column count.
     */
    private int lastInsertedColumn;

    private static final String LISTECLAIREACCENT1 = "Listeclaire-Accent1";
    private static final String SOUSTITRE = "Sous-titre";
    private static final String TRAMEMOYENNE1ACCENT1 = "Tramemoyenne1-Accent1";
    private static final String TRAMECLAIREACCENT1 = "Trameclaire-Accent1";
    /**
     * Open table, or null when no table is in progress; appendTable sets it back to null once the
     * table has been written.
     */
    private TableFactory tableFactory;

    /**
     * Bookmark tag attached to the next paragraph appended to the document
     */
    private String tagName;


    /**
     * Default Constructor
     */
    public OpenXMLDoc() {
        // List numbering id begins at 100
        this.listId = 100;
        // Starts outside any table cell, so paragraphs go straight into the document.
        this.isTableCell = false;
    }

    /**
     * Only the tag is stored; label, kind and picture are not used. The tag stays pending until
     * the next appendParagraph outside a table cell, which writes it with that paragraph and
     * clears it.
     */
    @Override
    public void appendBookmark(String tag, String label, String kind, String picture)
            throws DocumentPublisherGenerationException {
        this.tagName = tag;
    }

    /**
     * Adds one run to the current paragraph. A null text does nothing; a non-empty comment zone
     * turns the run into a structured document tag bound to model content; otherwise it is plain
     * text. Both kinds get the character style name. Without a current paragraph a generation
     * exception is thrown.
     */
    @Override
    public void appendCharacters(String text, Styles.character type, String commentZone)
            throws DocumentPublisherGenerationException {
        Run run ;
        if (this.paragraph != null) {
            if (text != null) {
                if (commentZone != null && commentZone.length() != 0) {
                    run = this.createStructuredDocumentTagRun(text, commentZone);
                } else {
                    run = new Run(text);
                }
                run.setCharacterStyleName(type.toString());
                this.paragraph.addRun(run);
            }

        } else {
            throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OpenXMLDoc.14")); //$NON-NLS-1$
        }
    }

    /**
     * Hands the path to the document and wraps any openxml4j failure in the engine's exception
     * after logging it at debug level.
     */
    @Override
    public void appendExternalFile(String path) throws DocumentPublisherGenerationException {
        try {
            myDocument.appendExternalFile(path);
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    /**
     * The element map is ignored.
     *
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendExternalPicture(String path, double width, double height, String caption, Styles.diagram paragraphStyle,
            Styles.Alignment picAlignment, ElementMap map) throws DocumentPublisherGenerationException {

        // Passes straight to the overload without the element map.
        this.appendExternalPicture(path, width, height, caption, paragraphStyle, picAlignment);
    }

    /**
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendExternalPicture(String path, double width, double height, String caption, Styles.diagram paragraphStyle,
            Styles.Alignment picAlignment) throws DocumentPublisherGenerationException {
        // The picture is written straight into the document without touching the current
        // paragraph. The alignment enum is converted by constant name, so the ParagraphAlignment
        // needs a constant of the same name or valueOf throws IllegalArgumentException.
        try {
            String styleLabel = paragraphStyle.equals(Styles.paragraph.Soustitre) ? SOUSTITRE : paragraphStyle.toString();
            myDocument.appendExternalPicture(path, width, height, caption, styleLabel,
                    ParagraphAlignment.valueOf(picAlignment.toString()));
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    /**
     * The element map is ignored.
     *
     * @throws DocumentPublisherGenerationException
     */
    @Override
    public void appendInlinePicture(String path, double width, double height, ByteArrayOutputStream os, String caption,
            Styles.diagram paragraphStyle, Styles.Alignment picAlignment, ElementMap map)
                    throws DocumentPublisherGenerationException {

        // Passes straight to the overload without the element map.
        this.appendInlinePicture(path, width, height, os, caption, paragraphStyle, picAlignment);

    }

    /**
     * @throws DocumentPublisherGenerationException
     */
    @Deprecated
    @Override
    public void appendInlinePicture(String path, double width, double height, ByteArrayOutputStream os, String caption,
            Styles.diagram paragraphStyle, Styles.Alignment picAlignment) throws DocumentPublisherGenerationException {
        // Same name-based conversions as appendExternalPicture; the rendered image bytes in os are
        // passed to the document together with the path.
        String styleLabel = paragraphStyle.equals(Styles.paragraph.Soustitre) ? SOUSTITRE : paragraphStyle.toString();
        try {
            myDocument.appendInlinePicture(path, width, height, os, caption, styleLabel,
                    ParagraphAlignment.valueOf(picAlignment.toString()));
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    /**
     * Closes the innermost list by popping its style; with no open list it does nothing.
     */
    @Override
    public void appendList() throws DocumentPublisherGenerationException {
        int size = this.listStyles.size();
        if (size > 0) {
            this.listStyles.remove(size - 1);
        }
    }

    @Override
    public void appendListItem() throws DocumentPublisherGenerationException {
        // A list item is flushed the same way as an ordinary paragraph.
        this.appendParagraph();

    }

    @Override
    public void appendMultiLineCharacters(String text, Styles.paragraph type, Styles.character characterStyle,
            Styles.Alignment alignment, String commentZone) throws DocumentPublisherGenerationException {
        // Without a comment zone each line becomes its own paragraph: the first line is added to
        // the current paragraph, and each later line flushes the paragraph before it and starts a
        // new one with the given styles. For example "a\nb" adds "a", flushes, then opens a
        // paragraph containing "b", which stays open for the caller to flush.
        if (commentZone == null || commentZone.length() == 0) {
            String[] normalStrings = text.split("\n");
            for (int j = 0; j < normalStrings.length; j++) {
                if (j == 0) {
                    this.appendCharacters(normalStrings[j], characterStyle, null);
                } else {
                    this.appendParagraph();
                    this.createParagraph(normalStrings[j], type, characterStyle, alignment, false);
                }
            }
        } else {
            // With a comment zone the whole text, line breaks included, becomes a single bound run
            // so that it maps to one model content entry.
            Run run ;
            if (this.paragraph != null) {
                if (text != null) {
                    run = this.createStructuredDocumentTagRun(text, commentZone);
                    run.setCharacterStyleName(characterStyle.toString());
                    this.paragraph.addRun(run);
                }
            } else {
                throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OpenXMLDoc.14")); //$NON-NLS-1$
            }
        }
    }

    @Override
    public void appendParagraph() throws DocumentPublisherGenerationException {
        try {

            // Inside a cell every paragraph after the first takes the first paragraph's alignment,
            // so all paragraphs in a cell share one alignment.
            if (this.paragraph != null) {
                if (this.isTableCell) {
                    if (this.cellContent.size() > 0) {
                        this.paragraph.setAlignment(this.cellContent.get(0).getAlignment());
                    }
                    this.cellContent.add(paragraph);
                } else if (this.tagName != null) {
                    // A pending bookmark tag is used once and then cleared, so it marks exactly
                    // one paragraph.
                    this.myDocument.appendParagraph(this.paragraph, this.tagName);
                    this.tagName = null;
                } else {
                    this.myDocument.appendParagraph(this.paragraph);
                }
            } else {
                throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OpenXMLDoc.21")); //$NON-NLS-1$
            }
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * An absolute file path is turned into a file URI so the link resolves, for example
     * /tmp/a.docx becomes file:/tmp/a.docx; relative paths and other references are kept as given.
     * Null text shows the target itself. The document returns the paragraph that carries the link,
     * which becomes the current paragraph; with no current paragraph nothing happens.
     */
    @Override
    public void appendReference(String text, String ref) throws DocumentPublisherGenerationException {
        try {
            if (this.paragraph != null) {
                String target = ref;
                File refFile = new File(ref);
                if (refFile.isAbsolute()) {
                    target = refFile.toURI().toString();
                }
                this.paragraph = myDocument.appendHyperLink(this.paragraph, text != null ? text : target, target);
            }
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    @Override
    public void appendRevisionTable(AbstractList<Revision> logs) throws DocumentPublisherGenerationException {
        try {
            // Four columns in the order number, date, author, description, matching the header
            // cells and the per-revision cells below.
            TableFactory table = new TableFactory(4, ParagraphAlignment.BOTH);
            table.setStyle(LISTECLAIREACCENT1);
            table.setTableWithHeading(true);

            // We set an alignment at center for column headers
            ParagraphAlignment oldAlign = this.paraBuilder.getAlignment();
            // The header cells are centred on the shared builder, whose earlier alignment is
            // restored afterwards so later paragraphs are not centred.
            this.paraBuilder.setAlignment(ParagraphAlignment.CENTER);
            table.addCell(this.paraBuilder.newParagraph(DocumentPublisherMessages.getString("OpenXMLDoc.24"))); //$NON-NLS-1$
            table.addCell(this.paraBuilder.newParagraph(DocumentPublisherMessages.getString("OpenXMLDoc.25"))); //$NON-NLS-1$
            table.addCell(this.paraBuilder.newParagraph(DocumentPublisherMessages.getString("OpenXMLDoc.26"))); //$NON-NLS-1$
            table.addCell(this.paraBuilder.newParagraph(DocumentPublisherMessages.getString("OpenXMLDoc.27"))); //$NON-NLS-1$
            this.paraBuilder.setAlignment(oldAlign);
            // A null or empty log still gets one row of four empty cells so the table has a body
            // under the header.
            if (logs != null && logs.size() != 0) {
                for (Revision log : logs) {
                    table.addCell(log.getRevisionNumber());
                    table.addCell(log.getRevisionDate());
                    table.addCell(log.getAuthor());
                    table.addCell(log.getDescription());
                }
            } else {
                table.addCell(EMPTY);
                table.addCell(EMPTY);
                table.addCell(EMPTY);
                table.addCell(EMPTY);
            }

            this.myDocument.appendTable(table.getTableDescription());

        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    // TODO section header should be inserted here
    @Override
    public void appendSection(boolean startNewPage) throws DocumentPublisherGenerationException {

        this.appendParagraph();
    }

    /**
     * Pads the current row with empty cells until its last column is filled. For example with 3
     * columns and lastInsertedColumn 0, two empty cells are added (columns 1 and 2); with -1 a
     * full row of three empty cells is added. If no table is open the loop is skipped and the
     * exception below is thrown.
     */
    @Override
    public void appendTable(boolean horizontal, String caption) throws DocumentPublisherGenerationException {
        try {
            while (this.tableFactory != null && this.lastInsertedColumn != (this.tableFactory.getNbColumn() - 1)) {
                // We complete the line
                this.tableFactory.addCell(EMPTY);

                this.lastInsertedColumn = this.getNextCellIndex();
            }
            if (this.tableFactory != null) {
                this.tableFactory.newLine();
                // A vertical table is built row by row and then transposed by revert before it is
                // written.
                if (!horizontal) {
                    this.tableFactory.revert();
                }

                this.myDocument.appendTable(this.tableFactory.getTableDescription(), caption, true);
                // if a caption is present, appendTable adds it, so we shouldn't add this paragraph
                if (caption == null || caption.equals(EMPTY)) {
                    this.myDocument.appendParagraph(this.paraBuilder.newParagraph());
                }

                // Resets the table state so that the next createTable starts cleanly and
                // appendTableCell or createTableCell fail until then.
                this.lastInsertedColumn = -1;
                this.tableFactory = null;
            } else {
                throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OpenXMLDoc.29")); //$NON-NLS-1$
            }
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    /**
     * Closes the open cell: its paragraphs go to the factory, the column is recorded modulo the
     * column count (index 7 in 3 columns gives 1), and a new empty list is prepared for the next
     * cell.
     */
    @Override
    public void appendTableCell(int index) throws DocumentPublisherGenerationException {
        if (this.tableFactory != null) {
            this.tableFactory.addCell(this.cellContent);
            this.isTableCell = false;
            this.lastInsertedColumn = index % this.tableFactory.getNbColumn();
            this.cellContent = new ArrayList<>();
        } else {
            throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OpenXMLDoc.31")); //$NON-NLS-1$
        }

    }

    @Override
    public void appendTableOfContents(int tocDepth) throws DocumentPublisherGenerationException {
        try {
            String depth;
            // Depth is capped, so 12 becomes "9", while values below 10 are passed through as they
            // are.
            if (tocDepth < 10) {
                depth = Integer.toString(tocDepth);
            } else {
                depth = "9";
            }
            this.myDocument.appendParagraph(new TableOfContents(DocumentPublisherMessages.getString("OpenXMLDoc.35"), //$NON-NLS-1$
                    DocumentPublisherMessages.getString("OpenXMLDoc.02"), depth)); //$NON-NLS-1$
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * Generate a table of image with default label and style
     */
    @Override
    public void appendTableOfFigures() throws DocumentPublisherGenerationException {
        try {
            // The document builds the table of figures paragraphs from two localized texts; they
            // are appended directly, not through the current paragraph.
            this.myDocument.appendParagraphs(this.myDocument
                    .createDefaultTableOfFigures(DocumentPublisherMessages.getString("OpenXMLDoc.34"),
                            DocumentPublisherMessages.getString("OpenXMLDoc.03"))); //$NON-NLS-1$ //$NON-NLS-2$

        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    /**
     * Generate a table of table with default label and style
     */
    @Override
    public void appendTableOfTables() throws DocumentPublisherGenerationException {
        try {
            // Same as the table of figures, but built for tables.
            this.myDocument.appendParagraphs(this.myDocument
                    .createDefaultTableOfTables(DocumentPublisherMessages.getString("OpenXMLDoc.36"), //$NON-NLS-1$
                            DocumentPublisherMessages.getString("OpenXMLDoc.04"))); //$NON-NLS-1$
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    @Override
    public void closeDocument(String path) throws DocumentPublisherGenerationException {

        try {

            // The static reference is cleared before saving, so even when save throws, the next
            // createDocument opens a new document. Calling this with no open document does
            // nothing.
            if (myDocument != null) {
                WordDocument doc = myDocument;
                myDocument = null;

                doc.save(path);
            }
        } catch (IOException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    @Override
    public void createDocument(String targetFile, String stylesheet, boolean append) throws DocumentPublisherGenerationException {

        // Without append any open document is discarded; with append an already open document is
        // kept and new content goes after its existing content.
        try {
            if (!append) {
                myDocument = null;
            }

            if (myDocument == null) {
                // The new document is opened from the stylesheet package in read-write mode, which
                // brings its styles and numbering definitions; the output path is given later to
                // closeDocument.
                org.openxml4j.opc.Package p = org.openxml4j.opc.Package.open(stylesheet, PackageAccess.READ_WRITE);
                myDocument = new WordDocument(p);
            }
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }

    }

    @Override
    public void createList(Styles.list listStyle, boolean start) throws DocumentPublisherGenerationException {
        // start gives a numbered list a new listId so its numbering restarts; a list without start
        // keeps the current id and continues the previous numbering.
        if (start) {
            this.listId++;
        }
        this.listStyles.add(listStyle);

    }

    /**
     * Needs an open list: with an empty style stack, get(-1) throws IndexOutOfBoundsException. The
     * level selects the numbering entry; the shift is listId for numbered lists, and the fixed
     * values 3 and 4 for bullet and check lists. Other list styles get no shift.
     */
    @Override
    public void createListItem(String text, Styles.paragraph paragraphStyle, Styles.character characterStyle, int level)
            throws DocumentPublisherGenerationException {
        String paraStyle = paragraphStyle.equals(Styles.paragraph.Soustitre) ? SOUSTITRE : paragraphStyle.toString();
        this.paragraph = this.paraBuilder.newParagraph(paraStyle, text);
        this.paragraph.setParagraphRefInNumberingXml(level);
        Styles.list currentListStyle = this.listStyles.get(this.listStyles.size() - 1);
        switch (currentListStyle) {
            case Number: {
                this.paragraph.setParagraphNumberShift(this.listId);
                break;
            }

            case Bullet: {
                this.paragraph.setParagraphNumberShift(3);
                break;
            }

            case Check: {
                this.paragraph.setParagraphNumberShift(4);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void createParagraph(String text, Styles.paragraph type, Styles.character characterStyle, Styles.Alignment alignment,
            boolean addPageBreak) throws DocumentPublisherGenerationException {

        // Starts from a fresh builder paragraph, so nothing carries over from the previous one;
        // null style, character style or alignment leaves the builder's defaults.
        this.paragraph = this.paraBuilder.newParagraph();
        if (type != null) {
            String paraStyle = type.equals(Styles.paragraph.Soustitre) ? SOUSTITRE : type.toString();
            this.paragraph.setParagraphStyleName(paraStyle);
        }
        if (characterStyle != null) {
            this.paragraph.setCharacterStyleName(characterStyle.toString());
        }
        if (alignment != null) {
            this.paragraph.setAlignment(ParagraphAlignment.valueOf(alignment.toString()));
        }
        // The text and the page-break flag are set last, after the styles; the paragraph stays
        // current until appendParagraph.
        this.paragraph.addText(text);
        this.paragraph.setStartOnNewPage(addPageBreak);

    }

    @Override
    public void createSection(String text, Styles.section type, Styles.character characterStyle, Styles.Alignment alignment,
            boolean addPageBreak) throws DocumentPublisherGenerationException {

        // Same as createParagraph but with section (heading) styles, whose names are used
        // unchanged.
        this.paragraph = this.paraBuilder.newParagraph();
        if (type != null) {
            this.paragraph.setParagraphStyleName(type.toString());
        }
        if (characterStyle != null) {
            this.paragraph.setCharacterStyleName(characterStyle.toString());
        }
        if (alignment != null) {
            this.paragraph.setAlignment(ParagraphAlignment.valueOf(alignment.toString()));
        }

        this.paragraph.addText(text);
        this.paragraph.setStartOnNewPage(addPageBreak);

    }

    /**
     * Creates a structured document tag run bound to the element content described by the comment zone
     * ("elementId contentTag").
     *
     * @param text
     * @param identifiantRef
     * @return the created run
     */
    private StructuredDocumentTagRun createStructuredDocumentTagRun(String text, String identifiantRef)
            throws DocumentPublisherGenerationException {
        StructuredDocumentTagRun run;
        String COMMENT_SEPARATOR = " ";

        // Scanning of comments
        StringReader reader = new StringReader(identifiantRef);
        // The delimiter is a single space, so next() returns everything before the first space and
        // nextLine() returns the rest including that space. For example "abc Name" gives elementId
        // "abc" and " Name", which is trimmed below to "Name"; the zone needs at least one space.
        Scanner idParser = new Scanner(reader); // Scanner with default delimiters => all space characters
        idParser.useDelimiter(COMMENT_SEPARATOR);
        String elementId = idParser.next();
        String contentTag = idParser.nextLine();
        if (contentTag.length() > 0) {
            contentTag = contentTag.substring(1);
        }
        reader.close();

        // End of comments
        try {
            // The text is also stored in the package's element part under the element id and
            // content tag, which the query below points at.
            PackageObjing objProps = myDocument.getPackageObjing();
            objProps.addObjingElement(elementId, contentTag, text);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DocumentPublisherGenerationException("Error with property creation");
        }

        // Constructing xpathQuery
        StringBuilder b = new StringBuilder();
        // For "abc Name" the query is /elements/element[@objid='abc']/content[@alias='Name'],
        // which ties the run to the stored value.
        b.append("/elements/element[@objid='");
        b.append(elementId);
        b.append("']/content[@alias='");
        b.append(contentTag);
        b.append("']");
        String xpathQuery = b.toString();

        // The same fixed identifier is given to every bound run this class creates.
        String guid = "{D35B6978-45B9-4860-8E6E-EDB6F017D2CB}";
        run = new StructuredDocumentTagRun(elementId, contentTag, xpathQuery, guid, true);

        run.appendText(text);

        return run;
    }

    @Override
    public void createTable(int nbColumns, boolean hasTitle, boolean horizontal, Styles.table tableStyle,
            Styles.Alignment tableAlignment) throws DocumentPublisherGenerationException {
        // The alignment enum is converted by constant name, so a null tableAlignment throws here.
        this.tableFactory = new TableFactory(nbColumns, ParagraphAlignment.valueOf(tableAlignment.toString()));

        if (tableStyle != null) {
            String tableStyleName ;
            // Three style enums are given their hyphenated style ids; any other style uses its
            // enum name.
            switch (tableStyle) {
                case TrameclaireAccent1: {
                    tableStyleName = TRAMECLAIREACCENT1;
                    break;
                }
                case ListeclaireAccent1: {
                    tableStyleName = LISTECLAIREACCENT1;
                    break;
                }
                case Tramemoyenne1Accent1: {
                    tableStyleName = TRAMEMOYENNE1ACCENT1;
                    break;
                }
                default: {
                    tableStyleName = tableStyle.toString();
                    break;
                }
            }
            this.tableFactory.setStyle(tableStyleName);
        }

        this.tableFactory.setTableWithHeading(hasTitle);

        // Starts the first row and marks it empty, so getNextCellIndex returns column 0.
        this.tableFactory.newLine();
        this.lastInsertedColumn = -1;
    }

    @Override
    public void createTableCell(int initialIndex) throws DocumentPublisherGenerationException {
        // Fills skipped columns with empty cells first. For example with 3 columns and
        // lastInsertedColumn -1, createTableCell(2) closes two empty cells for columns 0 and 1
        // before opening column 2. Opening a cell while one is already open throws.
        if (!this.isTableCell) {
            int index = initialIndex % this.tableFactory.getNbColumn();
            while (index != this.getNextCellIndex()) {
                // We complete the line
                this.appendTableCell(this.getNextCellIndex());
            }
            this.isTableCell = true;
        } else {
            throw new DocumentPublisherGenerationException(DocumentPublisherMessages.getString("OpenXMLDoc.44")); //$NON-NLS-1$
        }

    }

    @Override
    public int getCurrentTableNbLine() throws DocumentPublisherGenerationException {
        // -1 means no table is open.
        if (this.tableFactory != null) {
            return this.tableFactory.getNbLine();
        }
        return -1;
    }

    private int getNextCellIndex() {
        // Wraps to the start of the next row: with 3 columns, after column 2 it returns 0.
        return (this.lastInsertedColumn + 1) % this.tableFactory.getNbColumn();
    }

    @Override
    public boolean isValidPictureExtension(String extension) throws DocumentPublisherGenerationException {
        // Delegated to the document, so an open document is needed.
        return myDocument.isValidePictureExtension(extension);
    }

    @Override
    public void removeLastParagraph() {
        // Drops the unflushed current paragraph; paragraphs already written stay in the document.
        this.paragraph = null;
    }

    @Override
    public void removeLastSection() {
        // Unlike removeLastParagraph, this removes the last paragraph already written into the
        // document.
        myDocument.removeLastParagraph();
    }

    /**
     * Each template parameter is mapped by name to a core, item, app or custom package property,
     * with the value read from the context. Author sets both the creator and the last-modified-by
     * fields. The publish date is set to the current time and updateProperties then writes every
     * change into the package.
     */
    @Override
    public void setPropertiesFromContext(ActivationContext context) throws DocumentPublisherGenerationException {
        try {
            PackagePropertiesCore coreProps = myDocument.getPackagePropertiesCore();
            PackagePropertiesItem itemProp = myDocument.getPackagePropertiesItem();
            PackagePropertiesApp appProps = myDocument.getPackagePropertiesApp();
            PackagePropertiesCustom customProps = myDocument.getPackagePropertiesCustom();

            for (TemplateParameter param : context.getParameters()) {

                String name = param.getName();
                if (name.equals("Category")) { //$NON-NLS-1$
                    coreProps.setCategoryProperty(context.getParameterValue("Category")); //$NON-NLS-1$
                } else if (name.equals("Status")) { //$NON-NLS-1$
                    coreProps.setContentStatusProperty(context.getParameterValue("Status")); //$NON-NLS-1$
                } else if (name.equals("ContentType")) { //$NON-NLS-1$
                    coreProps.setContentTypeProperty(context.getParameterValue("ContentType")); //$NON-NLS-1$
                } else if (name.equals("Author")) { //$NON-NLS-1$
                    coreProps.setCreatorProperty(context.getParameterValue("Author")); //$NON-NLS-1$
                    coreProps.setLastModifiedByProperty(context.getParameterValue("Author")); //$NON-NLS-1$
                } else if (name.equals("Description")) { //$NON-NLS-1$
                    coreProps.setDescriptionProperty(context.getParameterValue("Description")); //$NON-NLS-1$
                } else if (name.equals("Identifier")) { //$NON-NLS-1$
                    coreProps.setIdentifierProperty(context.getParameterValue("Identifier")); //$NON-NLS-1$
                } else if (name.equals("Keywords")) { //$NON-NLS-1$
                    coreProps.setKeywordsProperty(context.getParameterValue("Keywords")); //$NON-NLS-1$
                } else if (name.equals("Language")) { //$NON-NLS-1$
                    coreProps.setLanguageProperty(context.getParameterValue("Language")); //$NON-NLS-1$
                } else if (name.equals("Author")) { //$NON-NLS-1$
                    coreProps.setLastModifiedByProperty(context.getParameterValue("Author")); //$NON-NLS-1$
                } else if (name.equals("Subject")) { //$NON-NLS-1$
                    coreProps.setSubjectProperty(context.getParameterValue("Subject")); //$NON-NLS-1$
                } else if (name.equals("Title")) { //$NON-NLS-1$
                    coreProps.setTitleProperty(context.getParameterValue("Title")); //$NON-NLS-1$
                } else if (name.equals("Abstract")) { //$NON-NLS-1$
                    itemProp.setAbstracts(context.getParameterValue("Abstract")); //$NON-NLS-1$
                } else if (name.equals("Address")) { //$NON-NLS-1$
                    itemProp.setCompanyAddress(context.getParameterValue("Address")); //$NON-NLS-1$
                } else if (name.equals("CompanyEmail")) { //$NON-NLS-1$
                    itemProp.setCompanyEmail(context.getParameterValue("CompanyEmail")); //$NON-NLS-1$
                } else if (name.equals("CompanyFax")) { //$NON-NLS-1$
                    itemProp.setCompanyFax(context.getParameterValue("CompanyFax")); //$NON-NLS-1$
                } else if (name.equals("CompanyPhone")) { //$NON-NLS-1$
                    itemProp.setCompanyPhone(context.getParameterValue("CompanyPhone")); //$NON-NLS-1$
                } else if (name.equals("Manager")) { //$NON-NLS-1$
                    appProps.setManager(context.getParameterValue("Manager")); //$NON-NLS-1$
                } else if (name.equals("Company")) { //$NON-NLS-1$
                    appProps.setCompany(context.getParameterValue("Company")); //$NON-NLS-1$

                    // Custom properties
                } else if (name.equals("Version")) { //$NON-NLS-1$
                    customProps.addCustomElement("Version", context.getParameterValue("Version"), //$NON-NLS-1$ //$NON-NLS-2$
                            PackagePropertiesCustomUnmarshaller.CUSTOMTYPE.STRING);
                    myDocument.updateCustomPropertyValue("Version", context.getParameterValue("Version")); //$NON-NLS-1$ //$NON-NLS-2$

                } else if (name.equals("Copyright")) { //$NON-NLS-1$
                    customProps.addCustomElement("Copyright", context.getParameterValue("Copyright"), //$NON-NLS-1$ //$NON-NLS-2$
                            PackagePropertiesCustomUnmarshaller.CUSTOMTYPE.STRING);
                    myDocument.updateCustomPropertyValue("Copyright", context.getParameterValue("Copyright")); //$NON-NLS-1$ //$NON-NLS-2$

                } else {
                    // Every other parameter becomes a string custom property except the TOC depth
                    // setting.
                    if (!name.equals("TOC Depth")) { //$NON-NLS-1$
                        customProps.addCustomElement(name, context.getParameterValue(name),
                                PackagePropertiesCustomUnmarshaller.CUSTOMTYPE.STRING);
                        myDocument.updateCustomPropertyValue(name, context.getParameterValue(name));
                    }
                }
            }

            itemProp.setPublishDate(Calendar.getInstance().getTime());
            myDocument.updateProperties();
        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    @Override
    public void createExternalFileParagraph(String path) throws DocumentPublisherGenerationException {
        try {

            // The document creates the paragraph for the external file; it becomes current and
            // reaches the document only through appendParagraph.
            this.paragraph = this.myDocument.createExternalFile(path);

        } catch (OpenXML4JException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new DocumentPublisherGenerationException(e.getLocalizedMessage());
        }
    }

    /**
     * {@inheritDoc}
     *
     * @deprecated parameter paragraphStyle should be of diagram type
     */
    @Override
    @Deprecated
    public void appendExternalPicture(String path, double width, double height, String caption, Styles.paragraph paragraphStyle,
            Styles.Alignment picAlignment) throws DocumentPublisherGenerationException {
        // The paragraph style is converted to the diagram style of the same name; valueOf throws
        // IllegalArgumentException when no such constant exists.
        Styles.diagram style = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendExternalPicture(path, width, height, caption, style, picAlignment);

    }

    /**
     * {@inheritDoc}
     *
     * @deprecated parameter paragraphStyle should be of diagram type
     */
    @Deprecated
    @Override
    public void appendExternalPicture(String path, double width, double height, String caption, Styles.paragraph paragraphStyle,
            Styles.Alignment picAlignment, ElementMap map) throws DocumentPublisherGenerationException {
        // Same name-based conversion, then delegated to the overload that takes a map, which
        // ignores it.
        Styles.diagram style = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendExternalPicture(path, width, height, caption, style, picAlignment, map);

    }

    /**
     * {@inheritDoc}
     *
     * @deprecated parameter paragraphStyle should be of diagram type
     */
    @Override
    @Deprecated
    public void appendInlinePicture(String path, double width, double height, ByteArrayOutputStream os, String caption,
            Styles.paragraph paragraphStyle, Styles.Alignment picAlignment, ElementMap map)
                    throws DocumentPublisherGenerationException {
        // Same name-based conversion to the diagram style, then delegated with the map.
        Styles.diagram style = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendInlinePicture(path, width, height, os, caption, style, picAlignment, map);

    }

    /**
     * {@inheritDoc}
     *
     * @deprecated parameter paragraphStyle should be of diagram type
     */
    @Override
    @Deprecated
    public void appendInlinePicture(String path, double width, double height, ByteArrayOutputStream os, String caption,
            Styles.paragraph paragraphStyle, Styles.Alignment picAlignment) throws DocumentPublisherGenerationException {
        // Same name-based conversion to the diagram style, then delegated.
        Styles.diagram style = Styles.diagram.valueOf(paragraphStyle.toString());
        this.appendInlinePicture(path, width, height, os, caption, style, picAlignment);

    }

    /**
     * Delegates to the overload without a picture.
     */
    @Override
    public void createSection(String text, Styles.section sectionStyle, Styles.character characterStyle, Styles.Alignment alignment,
            boolean startOnNewPage, String picture) throws DocumentPublisherGenerationException {
        // The picture is ignored
        this.createSection(text, sectionStyle, characterStyle, alignment, startOnNewPage);

    }

}
