/*
 * Builds a Word document through OpenXMLDoc on the shipped stylesheet and checks it with Apache
 * POI, then edits it as a person would and reads the edits back into the model. Before each test,
 * setUp points the resources at src/main/module, installs a fresh Session as the modeling session
 * and gives it a class Customer with a two-line description note. generate writes headings, bound
 * characters, a list, a table, a picture, a revision table and document properties. edit rewrites
 * the bound content controls and can add a comment. The two reverse tests then run
 * DocumentPropertyParser and DocumentCommentParser over the edited file and compare the model.
 */
package com.garvato.documentpublisher.engine.generation.oxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.generation.ActivationContext;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.parser.DocumentCommentParser;
import com.garvato.documentpublisher.engine.parser.DocumentPropertyParser;
import com.garvato.documentpublisher.report.ReportModel;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.host.model.Session;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.namespace.QName;

import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.xmlbeans.XmlCursor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtRun;

/** J8 (DOCX generation on the stylesheet), J12 (reverse from the objing properties), J13 (reverse from comments). */
public class OpenXMLDocTest {

    /**
     * A relative path, so the tests must run with the project root as the working folder.
     */
    private static final String STYLESHEET = "src/main/module/res/stylesheets/DocumentPublisher.docx";
    /**
     * The WordprocessingML main namespace, needed in edit to build commentRangeStart and its id
     * attribute by hand.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Session session;
    private IClass customer;

    @Before
    public void setUp() throws Exception {
        // Registered first so that any code reading documentPublisherPath finds the module folder
        // of this source tree.
        ResourcesManager.getInstance().setRessource("documentPublisherPath", new File("src/main/module").getAbsolutePath());
        this.session = new Session();
        // Installed as the Modelio modeling session so code reaching the model through Modelio
        // sees this session and its Customer class.
        Modelio.getInstance().setModelingSession(this.session);
        this.customer = this.session.create(IClass.class, "Customer", this.session.getModel().getRoot());
        // The note holds a line break so that multi-line writing and its readback are both
        // exercised.
        this.session.getModel().createNote("description", this.customer, "Buys things.\nPays later.");
    }

    /** Writes a document whose name and description of the class are bound to the class. */
    private File generate() throws Exception {
        File out = this.tmp.newFile("out.docx");
        // The identifier serves twice: with a leading underscore as the bookmark name, and as the
        // first word of each bind tag that ties content back to the class.
        String id = this.customer.getIdentifier();
        OpenXMLDoc doc = new OpenXMLDoc();
        // Calls come in pairs: each create or open step is closed by its matching append before
        // the next block starts, and closeDocument at the end writes the file.
        doc.createDocument(out.getPath(), STYLESHEET, false);
        doc.appendTableOfContents(3);
        doc.createSection("Classes", Styles.section.Titre1, Styles.character.None, Styles.Alignment.NONE, false);
        // The bookmark _<identifier> sits in the Classes heading; the first reference below points
        // to it by that name.
        doc.appendBookmark("_" + id, "Classes", "Package", null);
        doc.appendSection(false);
        doc.createParagraph("See ", Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
        // A target starting with an underscore names a bookmark and a URL makes an external link;
        // the first test checks that the first link has an anchor and no relationship id, while
        // the second resolves through one.
        doc.appendReference("the classes", "_" + id);
        doc.appendReference("the site", "http://example.org/");
        doc.appendParagraph();
        doc.createParagraph("Name: ", Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
        // The third argument is the bind tag: identifier, metaclass, ATTRIBUTE and the property
        // name; edit recognizes the name control because this alias ends in Name.
        doc.appendCharacters(this.customer.getName(), Styles.character.lev, id + " Class ATTRIBUTE Name");
        doc.appendParagraph();
        doc.createParagraph("", Styles.paragraph.Texte, Styles.character.None, Styles.Alignment.BOTH, false);
        // The first test expects this back as one Texte paragraph whose text holds the newline, so
        // the two lines stay in a single paragraph.
        doc.appendMultiLineCharacters(ModelUtils.getNoteContent(this.customer, "description", 0), Styles.paragraph.Texte,
                Styles.character.None, Styles.Alignment.BOTH, id + " Class NOTE description");
        doc.appendParagraph();
        doc.createList(Styles.list.Bullet, true);
        doc.createListItem("item", Styles.paragraph.Paragraphedeliste, Styles.character.None, 0);
        doc.appendListItem();
        doc.appendList();
        // With two columns, cells 0 to 2 fill row 0 as cell0 and cell1, and row 1 as cell2 plus an
        // empty cell, which is what the first test reads back.
        doc.createTable(2, true, true, Styles.table.Tramemoyenne1Accent1, Styles.Alignment.CENTER);
        for (int i = 0; i < 3; i++) {
            doc.createTableCell(i);
            doc.createParagraph("cell" + i, Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
            doc.appendParagraph();
            doc.appendTableCell(i);
        }
        // The caption Cells comes back as the Legende paragraph "Table 1: Cells".
        doc.appendTable(true, "Cells");
        File png = this.tmp.newFile("pic.png");
        // A blank 40 by 20 image is enough, since only the single picture and its "Figure 1"
        // caption are checked.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        doc.appendExternalPicture(png.getPath(), 40, 20, "A picture", Styles.diagram.Normal, Styles.Alignment.CENTER);
        ArrayList<Revision> revisions = new ArrayList<>();
        revisions.add(new Revision("1", "2024-01-01", "Jane", "First"));
        // This becomes the second table; its row 1, column 2 holds the revision's author.
        doc.appendRevisionTable(revisions);
        ActivationContext context = new ActivationContext();
        context.addParameter(new TemplateParameter("Title", "", "The title"));
        context.addParameter(new TemplateParameter("Version", "", "1.2"));
        // Title is expected in the core properties and Version in the custom properties of the
        // reloaded file.
        doc.setPropertiesFromContext(context);
        doc.closeDocument(out.getPath());
        return out;
    }

    @Test
    public void generatesAValidDocxOnTheStylesheet() throws Exception {
        try (InputStream in = new FileInputStream(generate()); XWPFDocument doc = new XWPFDocument(in)) {
            List<String> texts = new ArrayList<>();
            for (XWPFParagraph p : doc.getParagraphs()) {
                // Each paragraph is keyed as style:text, so a single list of strings checks both
                // the style and the content.
                texts.add(p.getStyle() + ":" + p.getText());
            }
            assertTrue(texts.toString(), texts.contains("Titre1:Classes"));
            assertTrue(texts.toString(), texts.contains("Normal:Name: Customer"));
            assertTrue(texts.toString(), texts.contains("Texte:Buys things.\nPays later."));
            assertTrue(texts.toString(), texts.contains("Paragraphedeliste:item"));
            assertTrue(texts.toString(), texts.contains("Legende:Table 1: Cells"));
            assertTrue(texts.toString(), texts.contains("Legende:Figure 1: A picture"));
            assertEquals(1, doc.getAllPictures().size());
            List<XWPFTable> tables = doc.getTables();
            assertEquals(2, tables.size());
            assertEquals("cell2", tables.get(0).getRow(1).getCell(0).getText());
            assertEquals("", tables.get(0).getRow(1).getCell(1).getText());
            assertEquals("Jane", tables.get(1).getRow(1).getCell(2).getText());
            assertEquals("The title", doc.getProperties().getCoreProperties().getTitle());
            assertEquals("1.2", doc.getProperties().getCustomProperties().getProperty("Version").getLpwstr());
            // The bullet list must leave a numbering definition with id 3.
            assertNotNull(doc.getNumbering().getNum(BigInteger.valueOf(3)));
            // an internal reference links the bookmark of the section, a URL stays external
            int section = texts.indexOf("Titre1:Classes");
            // The heading's first bookmark is the one appended in generate, and the paragraph
            // right after it holds the two references.
            String bookmark = doc.getParagraphs().get(section).getCTP().getBookmarkStartArray(0).getName();
            List<CTHyperlink> links = doc.getParagraphs().get(section + 1).getCTP().getHyperlinkList();
            assertEquals(bookmark, links.get(0).getAnchor());
            // An internal link carries no relationship id; its anchor alone names the target.
            assertFalse(links.get(0).isSetId());
            assertEquals("http://example.org/", doc.getHyperlinkByID(links.get(1).getId()).getURL());
        }
    }

    @Test
    public void stylesheetHoldsEveryStyleTheWriterNames() throws Exception {
        // This reads the stylesheet itself, not a generated file, so any style the writer names
        // that the stylesheet lacks fails here.
        try (InputStream in = new FileInputStream(STYLESHEET); XWPFDocument doc = new XWPFDocument(in)) {
            List<String> names = new ArrayList<>();
            for (Class<?> kind : new Class<?>[] { Styles.paragraph.class, Styles.character.class, Styles.section.class,
                    Styles.diagram.class, Styles.caption.class }) {
                // Each enum constant's toString is taken as a style name.
                for (Object style : kind.getEnumConstants()) {
                    names.add(style.toString());
                }
            }
            // The writer names Soustitre and the table styles with their hyphens.
            names.set(names.indexOf("Soustitre"), "Sous-titre");
            names.add("Trameclaire-Accent1");
            names.add("Listeclaire-Accent1");
            names.add("Tramemoyenne1-Accent1");
            // styleExist matches on the style id; the assertion message names the missing style.
            for (String name : names) {
                assertTrue(name, doc.getStyles().styleExist(name));
            }
        }
    }

    /** What a person does in Word: changes the text of the bound tags, comments a zone. */
    private File edit(File in, String name, String description, String comment) throws Exception {
        File out = this.tmp.newFile();
        try (InputStream is = new FileInputStream(in); XWPFDocument doc = new XWPFDocument(is)) {
            // Only top-level paragraphs are walked, so content controls inside tables are left as
            // they are.
            for (XWPFParagraph p : doc.getParagraphs()) {
                CTP ctp = p.getCTP();
                for (CTSdtRun sdt : ctp.getSdtList()) {
                    // A control whose alias ends in Name gets the new name; every other control,
                    // here only the description, gets the description.
                    boolean isName = sdt.getSdtPr().getAlias().getVal().endsWith("Name");
                    sdt.getSdtContent().getRArray(0).getTArray(0).setStringValue(isName ? name : description);
                    // Multi-line text sits in one run as text, break, text; each pass removes one
                    // break and the text after it, until only the first text, holding the value
                    // set above, remains.
                    while (sdt.getSdtContent().getRArray(0).sizeOfBrArray() > 0) {
                        sdt.getSdtContent().getRArray(0).removeBr(0);
                        sdt.getSdtContent().getRArray(0).removeT(1);
                    }
                }
                // Only the paragraph starting with Name gets a comment, whose text is the bind tag
                // passed in.
                if (comment != null && p.getText().startsWith("Name")) {
                    // Id 5 ties the comment to the range start, range end and reference run added
                    // below, so all four must share it.
                    XWPFComment c = doc.createComments().createComment(BigInteger.valueOf(5));
                    c.setAuthor(DocumentCommentParser.COMMENT_AUTHOR);
                    c.setInitials(DocumentCommentParser.COMMENT_INITIALS);
                    c.createParagraph().createRun().setText(comment);
                    // beginElement inserts commentRangeStart just before the first content
                    // control, so the range covers it; the range end and the reference run are
                    // then appended after the paragraph's existing content.
                    XmlCursor cursor = ctp.getSdtArray(0).newCursor();
                    cursor.beginElement(new QName(W, "commentRangeStart"));
                    cursor.insertAttributeWithValue(new QName(W, "id"), "5");
                    cursor.dispose();
                    ctp.addNewCommentRangeEnd().setId(BigInteger.valueOf(5));
                    ctp.addNewR().addNewCommentReference().setId(BigInteger.valueOf(5));
                }
            }
            // The result goes to a new file, so the generated input stays unchanged and can be
            // edited again, as the comment test does.
            try (OutputStream os = new FileOutputStream(out)) {
                doc.write(os);
            }
        }
        return out;
    }

    @Test
    public void reverseWritesEditedTextsBackAndReportsWhatItCannotApply() throws Exception {
        // Without a comment, only the two bound controls change: the name to Client and the
        // description to one line.
        File edited = edit(generate(), "Client", "Buys nothing.", null);
        ReportModel report = new ReportModel();
        // 2 counts the applied bindings, name and description, and each also adds one info to the
        // report.
        assertEquals(2, new DocumentPropertyParser(report).reverseNotesFromDocument(edited.getPath()));
        assertEquals("Client", this.customer.getName());
        assertEquals("Buys nothing.", ModelUtils.getNoteContent(this.customer, "description", 0));
        assertEquals(2, report.getInfos().size());
        // Nothing left to apply; a read-only element is reported, not changed.
        assertEquals(0, new DocumentPropertyParser(new ReportModel()).reverseNotesFromDocument(edited.getPath()));
        this.customer.setName("Customer");
        // The name is set back and the element made read-only, so the file's Client now differs
        // from the model but cannot be written.
        Session.setModifiable(this.customer, false);
        ReportModel refused = new ReportModel();
        assertEquals(0, new DocumentPropertyParser(refused).reverseNotesFromDocument(edited.getPath()));
        assertEquals("Customer", this.customer.getName());
        // The refusal still leaves an entry in the report.
        assertFalse(refused.isEmpty());
    }

    @Test
    public void reverseFromCommentsAppliesTheCommentedZone() throws Exception {
        // The comment carries the same bind tag that generate gave the name control.
        String comment = this.customer.getIdentifier() + " Class ATTRIBUTE Name";
        File generated = generate();
        File edited = edit(generated, "Client", "Buys things.\nPays later.", comment);
        // Only the commented zone, the name, is applied, so the count is 1.
        assertEquals(1, new DocumentCommentParser().reverseNotesFromDocument(edited.getPath()));
        assertEquals("Client", this.customer.getName());
        // an attribute with no setter of that name is not counted as read back
        File unknown = edit(generated, "Client", "Buys things.", this.customer.getIdentifier() + " Class ATTRIBUTE Colour");
        assertEquals(0, new DocumentCommentParser().reverseNotesFromDocument(unknown.getPath()));
    }
}
