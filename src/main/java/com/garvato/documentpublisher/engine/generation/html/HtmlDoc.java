/*
 * Builds an HTML rendering of a generated document by turning the abstract document callbacks into
 * DOM elements held in a shared HTMLFileContext. createDocument must run first: it prepares the
 * output folder, unzips the browser resources, copies the stylesheet and creates the context
 * together with the bookmark manager and the section, table, figure and revision generators, all
 * of which share that context. Create methods push elements onto context.elementStack, text is
 * added to the top element, and the append and remove methods release or pop it. closeDocument
 * builds whichever index pages the generators report as wanted, drops dead references, closes all
 * documents and resets the index flags.
 */
package com.garvato.documentpublisher.engine.generation.html;

import com.garvato.documentpublisher.api.template.ITemplate.DocumentContent;
import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.generation.AbstractDocument;
import com.garvato.documentpublisher.engine.generation.ActivationContext;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.ElementMap;
import com.garvato.documentpublisher.engine.generation.Styles.Alignment;
import com.garvato.documentpublisher.engine.generation.Styles.character;
import com.garvato.documentpublisher.engine.generation.Styles.diagram;
import com.garvato.documentpublisher.engine.generation.Styles.list;
import com.garvato.documentpublisher.engine.generation.Styles.paragraph;
import com.garvato.documentpublisher.engine.generation.Styles.section;
import com.garvato.documentpublisher.engine.generation.Styles.table;
import com.garvato.documentpublisher.engine.generation.html.data.PropertyConstants;
import com.garvato.documentpublisher.engine.generation.html.impl.BookmarkManager;
import com.garvato.documentpublisher.engine.generation.html.impl.FigureGenerator;
import com.garvato.documentpublisher.engine.generation.html.impl.HTMLFileContext;
import com.garvato.documentpublisher.engine.generation.html.impl.ModelIndexGenerator;
import com.garvato.documentpublisher.engine.generation.html.impl.PropertyGenerator;
import com.garvato.documentpublisher.engine.generation.html.impl.RevisionGenerator;
import com.garvato.documentpublisher.engine.generation.html.impl.SectionGenerator;
import com.garvato.documentpublisher.engine.generation.html.impl.TableGenerator;
import com.garvato.documentpublisher.engine.generation.html.utils.FileUtils;
import com.garvato.documentpublisher.utils.ResourcesManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.AbstractList;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

//TODO : sections numbers
//TODO : bookmarks : anchor, anchor list, anchor table
//TODO : tocs, tots, revs
//TODO : links to packages/dia, objects

public class HtmlDoc extends AbstractDocument {

    // TODO Equinox resource manager

    private BookmarkManager bookmarkManager;
    /**
     * Shared by the bookmark manager and every generator; it is null until createDocument runs
     * with append set to false, so every other method needs that call first.
     */
    private HTMLFileContext context;
    /**
     * Generators created in createDocument, each working on the same context; most content calls
     * here simply delegate to one of them.
     */
    private FigureGenerator figureGenerator;
    private SectionGenerator sectionGenerator;
    private TableGenerator tableGenerator;
    private RevisionGenerator revisionGenerator;

    /**
     * @param p_Tag bookmark name, which references point at
     * @param p_Label text to add inside bookmark
     * @param p_Kind kind of bookmark. May be <code>normal</code>, <code>visible</code>, <code>listofanchor</code> ou <code>tableofanchor</code>
     */
    @Override
    public void appendBookmark(String p_Tag, String p_Label, String p_Kind, String pPicture) throws DocumentPublisherGenerationException {
        // The bookmark is built in the main document held by the context, not in a separate page.
        bookmarkManager.appendBookmark(context.mainDocument, p_Tag, p_Label, p_Kind, pPicture);
    }

    /**
     * The character type and comment zone are not used; only the plain text reaches the output.
     */
    @Override
    public void appendCharacters(String p_Text, character p_CharacterType, String p_CommentZone) {
        // TODO commentZone?
        appendCharacters(p_Text);
    }

    /**
     * Adds the text as one DOM text node under the element on top of the stack; an empty string
     * adds nothing, and a null string throws NullPointerException from length().
     */
    private void appendCharacters(String p_Text) {
        if (p_Text.length() > 0) {
            // The top of the stack is the element currently being filled, for example the div
            // pushed by createParagraph, so something must already be pushed.
            Element l_Container = context.elementStack.peek();
            // TODO parse rtf characters
            Text l_Text = context.mainDocument.createTextNode(p_Text);
            l_Container.appendChild(l_Text);
        }
    }

    @Override
    public void appendExternalFile(String p_Filename) {
        Element l_Container = context.elementStack.peek();

        // An object element refers to the external file; its location goes both into the data
        // attribute and into its visible text.
        Element l_Reference = context.mainDocument.createElement("object");
        String absolutePath;
        // A name that parses as a URI is used in its ASCII form, so "docs/plan.pdf" stays
        // "docs/plan.pdf"; a name with a space such as "docs/a b.pdf" fails to parse and falls
        // through to the file check below.
        try {
            URI uri = new URI(p_Filename);
            absolutePath = uri.toASCIIString();
        }catch(URISyntaxException e) {
            File f = new File(p_Filename);
            if (f.isAbsolute()) {
                absolutePath = "file:///"+p_Filename;
            } else {
                absolutePath = p_Filename;
            }

        }
        // The same string serves as the object's data and as its fallback text, so a reader
        // without support for the object still sees the location.
        l_Reference.setAttribute("data", absolutePath);        

        l_Reference.setTextContent(absolutePath);
        l_Container.appendChild(l_Reference);

    }

    @Override
    public void appendExternalPicture(String p_PictureName, double p_Width, double p_Height, String p_Label, diagram p_Style, Alignment p_Alignment) throws DocumentPublisherGenerationException {
        // Forwards with a null ElementMap to the full overload.
        appendExternalPicture(p_PictureName, p_Width, p_Height, p_Label, p_Style, p_Alignment, null);
    }

    /**
     * @deprecated Use appendExternalPicture with a <code>diagram</code> style argument
     */
    @Override
    @Deprecated
    public void appendExternalPicture(String p_PictureName, double p_Width, double p_Height, String p_Label, paragraph p_Style, Alignment p_Alignment) throws DocumentPublisherGenerationException {
        // Converts by enum constant name; Enum.valueOf throws IllegalArgumentException when the
        // paragraph constant has no diagram constant of the same name, and a null style throws
        // NullPointerException.
        diagram diagramStyle = diagram.valueOf(p_Style.toString());
        appendExternalPicture(p_PictureName, p_Width, p_Height, p_Label, diagramStyle, p_Alignment);
    }

    /**
     * @deprecated Use appendExternalPicture with a <code>diagram</code> style argument
     */
    @Override
    @Deprecated
    public void appendExternalPicture(String p_PictureName, double p_Width, double p_Height, String p_Label, paragraph p_Style, Alignment p_Alignment, ElementMap p_ElementMap) throws DocumentPublisherGenerationException {
        // Same name-based conversion as the overload above, keeping the element map.
        diagram diagramStyle = diagram.valueOf(p_Style.toString());
        appendExternalPicture(p_PictureName, p_Width, p_Height, p_Label, diagramStyle, p_Alignment, p_ElementMap);
    }

    @Override
    public void appendExternalPicture(String p_PictureName, double p_Width, double p_Height, String p_Label, diagram p_Style, Alignment p_Alignment, ElementMap p_ElementMap) throws DocumentPublisherGenerationException {
        // Every external-picture overload ends here; FigureGenerator does the actual work.
        figureGenerator.appendExternalPicture(p_PictureName, p_Width, p_Height, p_Label, p_Style, p_Alignment, p_ElementMap);
    }

    /**
     * @deprecated use <code>appendInlinePicture(String pPictureName,
			double pWidth, double pHeight,
			ByteArrayOutputStream pImageStream,
			String pLabel, diagram pDiagramStyle,
			Alignment pAlignment, ElementMap pElementMap)</code>
     **/
    @Override
    @Deprecated
    public void appendInlinePicture(String p_PictureName, double p_Width, double p_Height, ByteArrayOutputStream p_ImageStream, String p_Label, diagram p_DiagramStyle, Alignment p_Alignment) throws DocumentPublisherGenerationException {
        // Forwards with a null ElementMap to the full diagram-style overload.
        appendInlinePicture(p_PictureName, p_Width, p_Height, p_ImageStream, p_Label, p_DiagramStyle, p_Alignment, null);
    }

    @Override
    public void appendInlinePicture(String p_PictureName, double p_Width, double p_Height, ByteArrayOutputStream p_ImageStream, String p_Label, diagram p_Style, Alignment p_Alignment, ElementMap p_ElementMap) throws DocumentPublisherGenerationException {
        // Every inline-picture overload ends here, passing the image bytes on to FigureGenerator.
        figureGenerator.appendInlinePicture(p_PictureName, p_Width, p_Height, p_ImageStream, p_Label, p_Style, p_Alignment, p_ElementMap);
    }

    /**
     * @deprecated use <code>appendInlinePicture(String pPictureName,
			double pWidth, double pHeight,
			ByteArrayOutputStream pImageStream,
			String pLabel, diagram pDiagramStyle,
			Alignment pAlignment)</code>
     **/
    @Override
    @Deprecated
    public void appendInlinePicture(String p_PictureName
            , double p_Width
            , double p_Height
            , ByteArrayOutputStream p_ImageStream
            , String p_Label
            , paragraph p_paragraphStyle
            , Alignment p_Alignment) throws DocumentPublisherGenerationException {

        // Name-based conversion from paragraph to diagram style, with the same
        // IllegalArgumentException when no matching constant exists.
        diagram diagramStyle = diagram.valueOf(p_paragraphStyle.toString());
        appendInlinePicture(p_PictureName, p_Width, p_Height, p_ImageStream, p_Label, diagramStyle, p_Alignment);
    }

    /**
     * @deprecated use <code>appendInlinePicture(String pPictureName,
			double pWidth, double pHeight,
			ByteArrayOutputStream pImageStream,
			String pLabel, diagram pDiagramStyle,
			Alignment pAlignment, ElementMap pElementMap)</code>
     **/
    @Override
    @Deprecated
    public void appendInlinePicture(String p_PictureName, double p_Width, double p_Height, ByteArrayOutputStream p_ImageStream, String p_Label, paragraph p_paragraphStyle, Alignment p_Alignment, ElementMap p_ElementMap) throws DocumentPublisherGenerationException {
        // Same conversion, keeping the element map.
        diagram diagramStyle = diagram.valueOf(p_paragraphStyle.toString());
        appendInlinePicture(p_PictureName, p_Width, p_Height, p_ImageStream, p_Label, diagramStyle, p_Alignment, p_ElementMap);
    }

    @Override
    public void appendList() throws DocumentPublisherGenerationException {
        // Lists, list items, paragraphs and sections are all finished through
        // context.appendTopElement with no logic of their own, so they differ only in the element
        // the caller pushed before.
        context.appendTopElement();
    }

    @Override
    public void appendListItem() throws DocumentPublisherGenerationException {
        context.appendTopElement();
    }

    /**
     * The paragraph style, alignment and comment zone are dropped; the text, line breaks included,
     * goes in as a single text node.
     */
    @Override
    public void appendMultiLineCharacters(String p_Text, paragraph p_PgraphStyle, character p_CharacterType, Alignment p_Alignment, String p_CommentZone) throws DocumentPublisherGenerationException {
        appendCharacters(p_Text, p_CharacterType, null);
    }

    @Override
    public void appendParagraph() throws DocumentPublisherGenerationException {
        context.appendTopElement();
    }

    @Override
    public void appendReference(String p_Text, String p_Tag) throws DocumentPublisherGenerationException {
        // References are built in the main document, like bookmarks.
        bookmarkManager.appendReference(context.mainDocument, p_Text, p_Tag);
    }

    @Override
    public void appendRevisionTable(AbstractList<Revision> p_RevisionList) throws DocumentPublisherGenerationException {
        // The revision table is only recorded here; it is built in closeDocument, where this flag
        // is replaced by what revisionGenerator reports.
        context.isREVGenerated = true;
        revisionGenerator.setRevisions(p_RevisionList);
    }


    /**
     * The new-page request is ignored, since a web page has no pages to break.
     */
    @Override
    public void appendSection(boolean p_StartOnNewPage) throws DocumentPublisherGenerationException {
        // no need for a real new page in a web page
        context.appendTopElement();
    }

    /**
     * @param p_Caption Table caption, printed below the table
     */
    // TODO create bookmarks
    @Override
    public void appendTable(boolean p_Horizontal, String p_Caption) throws DocumentPublisherGenerationException {
        tableGenerator.appendTable(p_Horizontal, p_Caption);

    }

    /**
     * Unlike the other append methods this pops the cell pushed by createTableCell instead of
     * calling appendTopElement; the column depth is not used.
     */
    @Override
    public void appendTableCell(int p_ColumnDepth) throws DocumentPublisherGenerationException {
        removeTopElement();
    }

    @Override
    public void appendTableOfContents(int p_TocDepth) throws DocumentPublisherGenerationException {
        // Only stores the depth and the flag; the contents page itself is built in closeDocument.
        sectionGenerator.tocDepth = p_TocDepth;
        context.isTOCGenerated = true;
    }

    @Override
    public void appendTableOfFigures() throws DocumentPublisherGenerationException {
        // Flag only; the table of figures is produced later by figureGenerator in closeDocument.
        context.isTOFGenerated = true;
    }

    @Override
    public void appendTableOfTables() throws DocumentPublisherGenerationException {
        // Flag only; the table of tables is produced later by tableGenerator in closeDocument.
        context.isTOTGenerated = true;
    }

    @Override
    public void closeDocument(String p_OutputFileName) throws DocumentPublisherGenerationException {

        // Any value stored in these flags earlier is overwritten here by what each generator
        // reports.
        context.isTOCGenerated = sectionGenerator.isTOCGenerated();
        context.isTOFGenerated = figureGenerator.isTOFGenerated();
        context.isTOTGenerated = tableGenerator.isTOTGenerated();
        context.isREVGenerated = revisionGenerator.isREVGenerated();

        // Set the frame page for the table of contents
        String indexPage = context.isTOCGenerated ? "index.html" : null;


        // The contents page is created in the title document before the section list is cleared,
        // and the model index is generated only in this case.
        if(sectionGenerator.isTOCGenerated() ) {
            sectionGenerator.createTableOfContents(context.titleDocument);
            sectionGenerator.getSections().clear();
            ModelIndexGenerator browserGenerator = new ModelIndexGenerator(context, bookmarkManager);
            browserGenerator.createModelIndex(indexPage);
        }else {
            context.isTOCGenerated = false;
        }

        if(figureGenerator.isTOFGenerated() ) {
            // Index pages for figures, tables and revisions are each built only when their
            // generator asks for them, all pointing at the same index page.
            figureGenerator.createTableOfFigures(indexPage);

        }else {
            context.isTOFGenerated = false;
        }

        if(tableGenerator.isTOTGenerated()) {
            tableGenerator.createTableOfTables(indexPage);
        }else {
            context.isTOTGenerated = false;
        }

        if(revisionGenerator.isREVGenerated()) {
            revisionGenerator.createRevisionTable(indexPage);
        }else {
            context.isREVGenerated = false;
        }

        // Dead references are removed before the documents are closed, so the saved pages no
        // longer contain them.
        bookmarkManager.removeDeadReferences();
        // Writes out all documents; the section generator is handed over because the context needs
        // it for closing.
        context.closeAllDocument(sectionGenerator);

        // Set back to default value
        context.isTOCGenerated = false;
        // The flags are reset so a later document on the same instance starts with no index pages
        // requested.
        context.isTOFGenerated = false;
        context.isTOTGenerated = false;
        context.isREVGenerated = false;
    }

    @Override
    public void createDocument(String p_OutputFileName, String p_StylesheetFileName, boolean append) throws DocumentPublisherGenerationException {
        // With append set to true the existing context and generators are kept unchanged, so
        // appending only works after an earlier call with append set to false.
        if(!append) {
            File file = new File(p_OutputFileName);
            // The output folder sits beside the HTML file and is named after it. For example,
            // out/report.html gives the folder out/report, and report.html the folder report.
            // replace removes every ".html" in the name, not just the final one.
            File directory = new File(file.getParentFile(), file.getName().replace(".html", ""));
            // The result of mkdir is ignored, so an existing folder is reused; only the last
            // folder level is created.
            directory.mkdir();
            // The location of browser.zip comes from the "documentPublisherPath" resource, and the
            // zip is unpacked into the output folder.
            String browserZip = ResourcesManager.getInstance().getRessource("documentPublisherPath") + "/res/html/browser.zip";
            FileUtils.unzip(directory.getAbsolutePath(), browserZip);
            // TODO copy all stylesheets

            File stylesheetFile = new File(p_StylesheetFileName);
            try {
                // The IOException is rewrapped keeping only its message.
                FileUtils.copy(new File(directory, stylesheetFile.getName()), stylesheetFile);
            } catch (IOException e) {
                throw new DocumentPublisherGenerationException(e.getMessage());
            }

            // The context is rooted at the output folder and knows the stylesheet by name only,
            // because it was copied into that folder.
            context = new HTMLFileContext(directory.getAbsolutePath(), stylesheetFile.getName());
            // The bookmark manager is created first because the table, figure and section
            // generators take it in their constructors.
            bookmarkManager = new BookmarkManager(context);
            tableGenerator = new TableGenerator(context, bookmarkManager);
            figureGenerator = new FigureGenerator(context, bookmarkManager);
            sectionGenerator = new SectionGenerator(context, bookmarkManager);
            revisionGenerator = new RevisionGenerator(context);

            // The picture folder is created under the output folder, joined with "/".
            new File(context.filePath+"/"+context.pictureSubDirectory).mkdir();

            // The context opens the document itself, receiving the HTML file that was requested.
            context.createDocument(file);
        } // else the document is already open
    }

    @Override
    public void createExternalFileParagraph(String p_Filename)
            throws DocumentPublisherGenerationException {
          // The output folder's own name, used to strip a leading folder name from the file name.
          String directoryName = new File(context.filePath).getName(); // get the current generated doc name
          String path;
          // With filePath "out/report", "report/img/a.png" becomes "img/a.png", while
          // "other/a.png" is kept, so paths end up relative to the output folder.
          if(p_Filename.startsWith(directoryName + "/") || p_Filename.startsWith(directoryName + File.separator))
            path= p_Filename.substring(directoryName.length()+1);
          else
            path = p_Filename;
        appendExternalFile(path);
        // An empty Normal paragraph is pushed after the file reference; createParagraph only
        // pushes, so the caller still has to finish it.
        createParagraph("", paragraph.Normal, character.None, Alignment.LEFT, false);
    }

    @Override
    public void createList(list p_ListLevel, boolean p_Continued) {
        // Only a single ul level is produced; the level name is stored in a listStyle attribute
        // and p_Continued is not used.
        Element l_List = context.mainDocument.createElement("ul");
        // TODO handle multiple list levels
        l_List.setAttribute("listStyle", p_ListLevel.toString());
        context.elementStack.push(l_List);
    }

    @Override
    public void createListItem(String p_Text, paragraph p_ParagraphStyle, character p_CharacterStyle, int pListLevel) throws DocumentPublisherGenerationException {
        // The list level argument is not used; the item carries both style names as attributes and
        // is pushed until it is appended.
        Element l_Item = context.mainDocument.createElement("li");
        l_Item.setAttribute("paragraphStyle", p_ParagraphStyle.toString());
        l_Item.setAttribute("characterStyle", p_CharacterStyle.toString());
        l_Item.setTextContent(p_Text);

        context.elementStack.push(l_Item);
    }

    @Override
    public void createParagraph(String p_Text, paragraph p_ParagraphStyle, character p_CharacterStyle, Alignment p_Alignment, boolean pStartOnNewPage) {
        // The style name is written both as the CSS class and as a paragraphStyle attribute; a
        // null style or alignment throws NullPointerException from toString().
        Element l_Paragraph = context.mainDocument.createElement("div");
        l_Paragraph.setAttribute("class", p_ParagraphStyle.toString());
        l_Paragraph.setAttribute("paragraphStyle", p_ParagraphStyle.toString());
        l_Paragraph.setAttribute("align", p_Alignment.toString());
        l_Paragraph.setAttribute("startOnNewPage", Boolean.toString(pStartOnNewPage));
        // TODO new pages
        // TODO handle character Styles and text with styles in an array 
        l_Paragraph.setTextContent(p_Text);

        // Pushed, not attached: text and children land in this div until the paragraph is appended
        // or removed.
        context.elementStack.push(l_Paragraph);
    }

    /**
     * @param pPicture  picture shown with the section in the table of contents
     */
    @Override
    public void createSection(String p_Title, section p_SectionStyle, character p_CharacterStyle, Alignment p_Alignment,
            boolean pStartOnNewPage, String pPicture) throws DocumentPublisherGenerationException {
        // Section numbering, titles and table-of-contents entries are handled by sectionGenerator.
        sectionGenerator.createSection(p_Title, p_SectionStyle, p_CharacterStyle, p_Alignment, pStartOnNewPage, pPicture);
    }

    /**
     * Forwards with no picture.
     */
    @Override
    public void createSection(String p_Title, section p_SectionStyle, character p_CharacterStyle, Alignment p_Alignment,
            boolean pStartOnNewPage)
                    throws DocumentPublisherGenerationException {
        // call the method createSection with 6 parameters with no picture ...
        createSection(p_Title, p_SectionStyle, p_CharacterStyle, p_Alignment,
                pStartOnNewPage, null);
    }

    @Override
    public void createTable(int p_NumColumns
            , boolean p_IncludeHeader, boolean p_Horizontal
            , table p_TableStyle, Alignment p_CellAlignment) {
        // The table layout is handled entirely by tableGenerator.
        tableGenerator.createTable(p_NumColumns, p_IncludeHeader, p_Horizontal, p_TableStyle, p_CellAlignment);
    }

    @Override
    public void createTableCell(int p_ColumnDepth) throws DocumentPublisherGenerationException {
        // XXX : should the create Paragraph be in another method (for example in the TableCell
        // creation?
        // Not necessarily (when text is inserted directly), the paragraph should be created on
        // demand

        // Add the cell element to the stack
        Element l_Cell = tableGenerator.createTableCell(p_ColumnDepth);
        // Pushed so that following text lands in the cell; appendTableCell pops it again.
        context.elementStack.push(l_Cell);
    }

    @Override
    public int getCurrentTableNbLine() {
        // Answered by tableGenerator, which tracks the table being built.
        return tableGenerator.getCurrentTableNbLine();
    }

    /**
     * Matches jpg, jpeg, png, bmp and gif regardless of case and without a leading dot, so "PNG"
     * passes while ".png" and null fail.
     */
    @Override
    public boolean isValidPictureExtension(String p_Extension) {
        // Supported extentions: TODO which are supported by RTF?
        if (!("jpg".equalsIgnoreCase(p_Extension))
                && !("png".equalsIgnoreCase(p_Extension))
                && !("bmp".equalsIgnoreCase(p_Extension))
                && !("gif".equalsIgnoreCase(p_Extension))
                && !("jpeg".equalsIgnoreCase(p_Extension))
                )
        {
            return false;
        }
        return true;
    }

    @Override
    public void removeLastParagraph() {
        // Pops whatever element is on top, so it removes a paragraph only when the paragraph is
        // the current top.
        removeTopElement();
    }

    @Override
    public void removeLastSection() {
        // Sections are tracked by sectionGenerator, not on the element stack.
        sectionGenerator.removeLastSection();
    }

    private void removeTopElement() {
        context.elementStack.pop();
    }

    @Override
    public void setPropertiesFromContext(ActivationContext p_ActivationContext) throws DocumentPublisherGenerationException {
        // A new property generator replaces any earlier one on the context and receives the eleven
        // document properties below.
        PropertyGenerator propertyGenerator = new PropertyGenerator();
        context.propertyGenerator = propertyGenerator;
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_AUTHOR);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_CATEGORY);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_CONTENTTYPE);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_DESCRIPTION);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_IDENTIFIER);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_KEYWORD);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_LANGUAGE);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_STATUS);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_VERSION);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_TITLE);
        setPropertyFromContext(p_ActivationContext, propertyGenerator, PropertyConstants.ACTIVATIONCONTEXT_SUBJECT);

        // Needs createDocument to have run, since context and sectionGenerator are used below.
        AbstractList<DocumentContent> l_Contents = p_ActivationContext.getDocumentContent();
        int tocDepth;
        try {
            // Any failure falls back to depth 3: "2" gives 2, while "two" or a missing value makes
            // parseInt throw and gives 3.
            tocDepth = Integer.parseInt(p_ActivationContext.getParameterValue("TOC Depth"));
        } catch (Exception e) {
            tocDepth = 3;
        }
        sectionGenerator.tocDepth = tocDepth;
        // The main page redirects to the table of contents if any, else to the first page
        if (l_Contents.contains(DocumentContent.TOC)) {
            appendTableOfContents(tocDepth);
            Element l_Top = context.elementStack.peek();
            Element l_Paragraph = context.mainDocument.createElement("meta");
            l_Paragraph.setAttribute("http-equiv", "Refresh");
            l_Paragraph.setAttribute("content", "0;URL="+ new File(context.filePath).getName()+"/index.html");
            l_Top.appendChild(l_Paragraph);
        }else {
            // Without a contents page the redirect goes to the first page, for example
            // "0;URL=report/0.html".
            Element l_Top = context.elementStack.peek();
            Element l_Paragraph = context.mainDocument.createElement("meta");
            l_Paragraph.setAttribute("http-equiv", "Refresh");
            l_Paragraph.setAttribute("content", "0;URL="+ new File(context.filePath).getName()+"/0.html");
            l_Top.appendChild(l_Paragraph);
        }

        // Opens the first section with no title or styles on a new page, passing null through to
        // sectionGenerator.
        createSection(null, null, null, null, true);

        // These flags follow the requested contents, but closeDocument later replaces them with
        // what each generator reports.
        if (l_Contents.contains(DocumentContent.TOT)) {
            context.isTOTGenerated = true;
        }else {
            context.isTOTGenerated = false;
        }

        if (l_Contents.contains(DocumentContent.TOF)) {
            context.isTOFGenerated = true;
        }else {
            context.isTOFGenerated = false;
        }

        if (l_Contents.contains(DocumentContent.REV)) {
            context.isREVGenerated = true;
        }else {
            context.isREVGenerated = false;
        }

    }

    /**
     * Copies a parameter only when it has a non-empty value, so a blank entry never overwrites the
     * generator's default.
     */
    private void setPropertyFromContext(ActivationContext p_ActivationContext,
            PropertyGenerator p_PropertyGenerator, String p_ParameterName) {
        String parameterValue = p_ActivationContext.getParameterValue(p_ParameterName);
        if ((parameterValue != null) && (parameterValue.isEmpty() == false)) {
            p_PropertyGenerator.setProperty(p_ParameterName, parameterValue);
        }
    }
}
