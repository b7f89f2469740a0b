/*
 * Runs the CreateDocument command on a document folder and fills in its wizard through
 * ScreenDriver. On the first page it sets the name, the output, the format and the template, and
 * edits a template parameter in its table. After two Next presses it adds two manifested elements,
 * one picked through the model explorer and one dropped, then ticks the diagram option and presses
 * Finish. The "Model explorer" handler answers the dialog that the wizard's tool item opens. The
 * test then checks the artifact's tags, its properties note, its utilizations, its diagram and the
 * transaction.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static com.garvato.documentpublisher.gui.ScreenDriver.select;
import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static com.garvato.documentpublisher.gui.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.gui.swt.composites.ManifestationComposite;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.diagrams.IDeploymentDiagram;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.host.model.Session;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** J4: the CreateDocument action's wizard writes the document artifact on Finish. */
public class CreateDocumentTest {

    @Test
    public void wizardWritesTheDocumentWithItsDiagram() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IPackage root = session.getModel().getRoot();
        IPackage folder = session.getModel().createPackage("Docs", root, "DocumentPublisher.DocumentFolder");
        IClass shop = session.create(IClass.class, "Shop", session.create(IPackage.class, "Sales", root));
        IClass stock = session.create(IClass.class, "Stock", root);
        IMdacContextualCommand command = ScreenDriver.command(mdac, "CreateDocument");
        // The command must accept the folder selection before it is run.
        assertTrue(command.accept(selection(folder), mdac));

        new ScreenDriver().on("New document", wizard -> {
            // The fields in the order they are found: the first takes the document name, the
            // second the output.
            Text[] texts = find(wizard, Text.class).toArray(new Text[0]);
            type(texts[0], "Guide");
            type(texts[1], "out");
            select(find(wizard, Combo.class).get(0), "ODT");
            select(find(wizard, Combo.class).get(1), "Standard");
            // the first template parameter edited in its table
            TableCursor cursor = find(wizard, TableCursor.class).get(0);
            cursor.setSelection(0, 1);
            cursor.notifyListeners(SWT.MouseDown, new Event());
            Text editor = find(cursor, Text.class).get(0);
            editor.setText("User guide");
            Event enter = new Event();
            // A KeyDown carrying CR commits the edit, as pressing Enter would.
            enter.character = SWT.CR;
            editor.notifyListeners(SWT.KeyDown, enter);
            // Two Next presses reach the manifestation page.
            click(button(wizard, "Next >"));
            click(button(wizard, "Next >"));
            // the model explorer opens on the drop button: the element is picked in its tree
            click(find(wizard, ToolItem.class).get(0));
            // and another one dropped on the page, as its drop listener hands it over
            ManifestationComposite page = find(wizard, ManifestationComposite.class).get(0);
            IElement[] dropped = { stock };
            assertTrue(page.acceptDroppedElements(dropped));
            // acceptDroppedElements is checked first, then setDroppedElements adds the element as
            // the drop listener would.
            page.setDroppedElements(dropped);
            click(button(wizard, "Generate a diagram of the document"));
            click(button(wizard, "Finish"));
        }).on("Model explorer", explorer -> {
            Tree tree = find(explorer, Tree.class).get(0);
            // The root row is expanded to reveal Sales, and Sales in turn to reveal Shop; child
            // rows are only filled in once their parent is expanded.
            TreeItem sales = child(expand(tree, tree.getItem(0)), "Sales");
            expand(tree, sales);
            tree.setSelection(child(sales, "Shop"));
            // setSelection sends no event, so the selection listener is notified by hand.
            tree.notifyListeners(SWT.Selection, new Event());
            click(button(explorer, "OK"));
        }).run(() -> command.actionPerformed(selection(folder), mdac));

        assertEquals(1, folder.getOwnedElement(IArtifact.class).size());
        IArtifact doc = (IArtifact) folder.getOwnedElement(IArtifact.class).get(0);
        assertTrue(doc.isStereotyped("DocumentPublisher.Document"));
        assertEquals("Guide", doc.getName());
        assertEquals("ODT", ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.targetFile"));
        assertEquals("Standard", ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.template"));
        assertEquals("TOC|CONTENT|", ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.content"));
        assertTrue(ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.stylesheet").endsWith(".odt"));
        // The edited parameter must come first in the properties note, as Title=User guide.
        assertTrue(ModelUtils.getFirstNoteContent(doc, "DocumentPublisher.properties").startsWith("Title=User guide"));
        // Utilizations keep their order: the explorer pick, Shop, comes before the dropped Stock.
        assertEquals(2, doc.getUtilized().size());
        assertEquals(shop, doc.getUtilized().get(0).getUtilizedElement());
        assertEquals(stock, doc.getUtilized().get(1).getUtilizedElement());
        assertTrue(ModelUtils.hasTaggedValue(doc, "DocumentPublisher.generateDiagram"));
        // With the option set, the document's first product is a deployment diagram named after
        // it, and that diagram is open in the editor.
        IDeploymentDiagram diagram = (IDeploymentDiagram) doc.getproduct().get(0);
        assertEquals("Guide", diagram.getName());
        assertTrue(Modelio.getInstance().getEditionService().getOpened().contains(diagram));
        assertEquals(0, session.getOpenTransactionCount());
        assertTrue(session.getCommittedTransactions().contains("Create a document"));
    }

    /** Opens a node of the tree as a click on its arrow does: the viewer then asks for its children. */
    private static TreeItem expand(Tree tree, TreeItem item) {
        // The Expand event carries the item so the listener knows which node to fill; setExpanded
        // afterwards shows it open.
        Event e = new Event();
        e.item = item;
        tree.notifyListeners(SWT.Expand, e);
        item.setExpanded(true);
        return item;
    }

    /**
     * Returns the first direct child with exactly that label; if none matches, the test fails with
     * an AssertionError.
     */
    private static TreeItem child(TreeItem parent, String text) {
        for (TreeItem item : parent.getItems()) {
            if (item.getText().equals(text)) {
                return item;
            }
        }
        throw new AssertionError("no " + text + " under " + parent.getText());
    }
}
