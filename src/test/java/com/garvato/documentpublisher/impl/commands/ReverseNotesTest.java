/*
 * Generates a DOCX document for three classes and rewrites the text bound to each class's
 * description, as a Word user would. It then runs ReverseNotes and checks both the model and the
 * report dialog. Two classes named Shop, in different packages, show that notes are matched by
 * element identifier, since their report lines read alike. Stock is made read-only after the edit,
 * so it must be reported as refused and keep its note. A double-click on its line must make the
 * navigation service show Stock.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtRun;

/**
 * J12: a document generated as DOCX by the Generate action, edited by a person, read back by the
 * ReverseNotes action; its report lists what was applied and what was not, and shows the element.
 */
public class ReverseNotesTest {

    @Test
    public void editedTextsGoBackIntoTheModelAndTheReportShowsWhatWasNotApplied() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IUmlModel model = session.getModel();
        IPackage sales = session.create(IPackage.class, "Sales", model.getRoot());
        IClass shop = session.create(IClass.class, "Shop", sales);
        IClass stock = session.create(IClass.class, "Stock", sales);
        model.createNote("description", shop, "Sells things.\nOpens at nine.");
        model.createNote("description", stock, "Holds things.");
        // another Shop, elsewhere: its line of the report has the same text
        IClass otherShop = session.create(IClass.class, "Shop", session.create(IPackage.class, "Stores", model.getRoot()));
        model.createNote("description", otherShop, "Rents things.");
        IPackage folder = model.createPackage("Docs", model.getRoot(), "DocumentPublisher.DocumentFolder");
        IArtifact doc = ScreenDriver.document(session, folder, "Spec", "OPENXML", ScreenDriver.tempDir());
        // Only the CONTENT section is generated, which keeps the file to the element texts that
        // the edit helper looks for.
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.content", "CONTENT|");
        ModelUtils.setManifestations(doc, new ArrayList<IModelElement>(Arrays.asList(shop, stock, otherShop)));

        IMdacContextualCommand reverse = ScreenDriver.command(mdac, "ReverseNotes");
        assertTrue(reverse.accept(selection(doc), mdac));
        // ReverseNotes is accepted on the document but stays inactive until Generate has written
        // its file.
        assertTrue(!reverse.isActiveFor(selection(doc), mdac));
        new ScreenDriver().run(() -> ScreenDriver.command(mdac, "Generate").actionPerformed(selection(doc), mdac));
        File docx = new File(ModelUtils.getFileName(doc));
        assertTrue(reverse.isActiveFor(selection(doc), mdac));

        // a person rewrites both descriptions; meanwhile Stock became read-only in the model
        edit(docx, shop.getIdentifier(), "Sells everything.");
        edit(docx, stock.getIdentifier(), "Holds nothing.");
        edit(docx, otherShop.getIdentifier(), "Rents everything.");
        // Set after the file is edited, so the document still asks to change Stock and the refusal
        // has to come from the model.
        Session.setModifiable(stock, false);

        List<String> rows = new ArrayList<>();
        new ScreenDriver().on("Reverse notes report", report -> {
            Table table = find(report, Table.class).get(0);
            for (TableItem item : table.getItems()) {
                rows.add(item.getText());
            }
            // a double-click on the line shows its element
            TableItem refused = table.getItem(2);
            Rectangle r = refused.getBounds(0);
            Event e = new Event();
            // The point lies two pixels inside column 0's cell at mid height, with the left
            // button, so the table's listener can find the row from these coordinates.
            e.x = r.x + 2;
            e.y = r.y + r.height / 2;
            e.button = 1;
            table.notifyListeners(SWT.MouseDoubleClick, e);
            click(button(report, "OK"));
        }).run(() -> reverse.actionPerformed(selection(doc), mdac));

        assertEquals(Arrays.asList("Class \"Shop\": note updated", "Class \"Shop\": note updated",
                "Class \"Stock\" cannot be modified"), rows);
        // The two Shops each receive their own new text, which shows that the identifier, not the
        // name, picked the element.
        assertEquals("Sells everything.", ModelUtils.getNoteContent(shop, "description", 0));
        assertEquals("Rents everything.", ModelUtils.getNoteContent(otherShop, "description", 0));
        assertEquals("Holds things.", ModelUtils.getNoteContent(stock, "description", 0));
        List<?> navigated = Modelio.getInstance().getNavigationService().getNavigated();
        assertEquals(stock, navigated.get(navigated.size() - 1));
        // All writes happened in a named transaction that was committed and closed.
        assertEquals(0, session.getOpenTransactionCount());
        assertTrue(session.getCommittedTransactions().contains("Read back a document"));
    }

    /** What a person does in Word: replaces the text bound to the element's description note. */
    private static void edit(File docx, String id, String text) throws Exception {
        XWPFDocument doc;
        // The try block closes the input before the file is reopened for writing; by then
        // XWPFDocument has loaded the whole package into memory.
        try (InputStream in = new FileInputStream(docx)) {
            doc = new XWPFDocument(in);
        }
        for (XWPFParagraph p : doc.getParagraphs()) {
            // Only content controls that sit directly in a paragraph are scanned, and the one
            // whose tag value equals the element identifier is rewritten.
            for (CTSdtRun sdt : p.getCTP().getSdtList()) {
                if (sdt.getSdtPr().getTag().getVal().equals(id)) {
                    CTR run = sdt.getSdtContent().getRArray(0);
                    run.getTArray(0).setStringValue(text);
                    // A note over several lines lies in one run as text, break, text; each pass
                    // drops a break and the text after it, so "Sells things.", break, "Opens at
                    // nine." becomes the single text "Sells everything.".
                    while (run.sizeOfBrArray() > 0) {
                        run.removeBr(0);
                        run.removeT(1);
                    }
                }
            }
        }
        // Writes the whole package back over the same file that ReverseNotes will read.
        try (OutputStream out = new FileOutputStream(docx)) {
            doc.write(out);
        }
        doc.close();
    }
}
