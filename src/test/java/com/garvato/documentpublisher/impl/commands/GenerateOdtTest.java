/*
 * Runs Generate on an ODT document that manifests a package and its class. It then opens the
 * written file with the ODF Toolkit to check the heading paragraphs, their outline style, the
 * table of contents, the note text and the single table of owned elements. It also checks that the
 * stylesheet used is recorded on the document and that no transaction is left open. A last part
 * drives OdfDoc directly to write a three-column table row whose middle cell is skipped.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.generation.odf.OdfDoc;
import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.odfdom.dom.OdfDocumentNamespace;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableOfContentElement;
import org.odftoolkit.odfdom.dom.style.OdfStyleFamily;
import org.odftoolkit.odfdom.incubator.doc.style.OdfStyle;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.table.Table;
import org.w3c.dom.NodeList;

/** J7: the Generate action on a document whose format is ODT writes an .odt on the ODT stylesheet. */
public class GenerateOdtTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generateWritesTheOdtWithASectionPerElementAndItsTables() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IUmlModel model = session.getModel();
        IPackage sales = session.create(IPackage.class, "Sales", model.getRoot());
        IClass shop = session.create(IClass.class, "Shop", sales);
        model.createNote("description", sales, "What is sold.");
        model.createNote("description", shop, "Sells things.\nOpens at nine.");
        // Docs is a package stereotyped DocumentPublisher.DocumentFolder, and Guide is created
        // inside it.
        IPackage folder = model.createPackage("Docs", model.getRoot(), "DocumentPublisher.DocumentFolder");
        IArtifact doc = ScreenDriver.document(session, folder, "Guide", "ODT", this.tmp.getRoot());
        ModelUtils.setManifestations(doc, new ArrayList<IModelElement>(Arrays.asList(sales, shop)));

        // A selection that mixes the document with a class is not accepted; only the document on
        // its own is used to generate.
        assertFalse(ScreenDriver.command(mdac, "Generate").accept(selection(doc, shop), mdac));
        new ScreenDriver().run(() -> ScreenDriver.command(mdac, "Generate").actionPerformed(selection(doc), mdac));

        File odt = new File(this.tmp.getRoot(), "Guide.odt");
        // The file is named after the document and its format, in the directory given at creation,
        // and its path is stored back on the document.
        assertEquals(odt.getPath(), ModelUtils.getFileName(doc));
        // no stylesheet tag: the module's ODT stylesheet was taken and noted on the document
        assertEquals("$MODULE_DIR/res/stylesheets/DocumentPublisher.odt",
                ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.stylesheet"));
        TextDocument out = TextDocument.loadDocument(odt);
        try {
            // a section title is a paragraph of the stylesheet's heading style of its level
            List<String> headings = new ArrayList<>();
            // Headings are found as text:p paragraphs whose style name starts with Heading; ODF
            // stores the space in a display name such as Heading 1 as _20_, hence Heading_20_1.
            NodeList ps = out.getContentRoot().getElementsByTagNameNS(OdfDocumentNamespace.TEXT.getUri(), "p");
            for (int i = 0; i < ps.getLength(); i++) {
                TextPElement p = (TextPElement) ps.item(i);
                if (p.getTextStyleNameAttribute() != null && p.getTextStyleNameAttribute().startsWith("Heading")) {
                    headings.add(p.getTextStyleNameAttribute() + ":" + p.getTextContent());
                }
            }
            assertEquals(Arrays.asList("Heading_20_1:Sales", "Heading_20_1:Shop"), headings);
            OdfStyle heading = out.getDocumentStyles().getStyle("Heading_20_1", OdfStyleFamily.Paragraph);
            // The outline level is read from the stylesheet's own paragraph style among the
            // document styles, not from the heading paragraph.
            assertEquals(Integer.valueOf(1), heading.getStyleDefaultOutlineLevelAttribute());
            assertEquals(1, out.getContentRoot().getElementsByTagNameNS(OdfDocumentNamespace.TEXT.getUri(),
                    TextTableOfContentElement.ELEMENT_NAME.getLocalName()).getLength());
            // The second line of Shop's note reaches the body text, so a multi-line note is
            // written whole in its section.
            assertTrue(out.getContentRoot().getTextContent().contains("Opens at nine."));
            List<Table> tables = out.getTableList();
            // Only Sales owns an element, so a single table is expected.
            assertEquals(1, tables.size());
            Table owned = tables.get(0);
            // getCellByPosition takes the column first and then the row: (0,0) is the Name header,
            // and row 1 holds Shop, its kind Class, and only the first line of its note.
            assertEquals("Name", owned.getCellByPosition(0, 0).getDisplayText());
            assertEquals("Shop", owned.getCellByPosition(0, 1).getDisplayText());
            assertEquals("Class", owned.getCellByPosition(1, 1).getDisplayText());
            assertEquals("Sells things.", owned.getCellByPosition(2, 1).getDisplayText());
            assertTrue(out.getContentRoot().getTextContent().contains("Elements owned by Sales"));
        } finally {
            out.close();
        }
        assertEquals(0, session.getOpenTransactionCount());

        // a row that skips a column: the skipped cell stays empty
        OdfDoc odf = new OdfDoc();
        File skipping = new File(this.tmp.getRoot(), "skipping.odt");
        // The document is built on the module's ODT stylesheet, with the module folder taken from
        // the module.dir system property.
        odf.createDocument(skipping.getPath(), System.getProperty("module.dir") + "/res/stylesheets/DocumentPublisher.odt", false);
        odf.createTable(3, true, true, Styles.table.TrameclaireAccent1, Styles.Alignment.LEFT);
        // Cells 0 and 2 are each opened, filled with one paragraph and appended; column 1 is never
        // created.
        for (int column : new int[] {0, 2 }) {
            odf.createTableCell(column);
            odf.createParagraph("v" + column, Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
            odf.appendParagraph();
            odf.appendTableCell(column);
        }
        odf.appendTable(true, "");
        // closeDocument writes the file at the given path, which is then reloaded to read row 0.
        odf.closeDocument(skipping.getPath());
        TextDocument written = TextDocument.loadDocument(skipping);
        Table row = written.getTableList().get(0);
        assertEquals(Arrays.asList("v0", "", "v2"), Arrays.asList(row.getCellByPosition(0, 0).getDisplayText(),
                row.getCellByPosition(1, 0).getDisplayText(), row.getCellByPosition(2, 0).getDisplayText()));
        // Closes the reloaded document to release its file inside the temporary folder.
        written.close();
    }
}
