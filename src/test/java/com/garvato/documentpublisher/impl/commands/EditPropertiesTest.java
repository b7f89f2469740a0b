/*
 * Drives the EditProperties command end to end on an in-memory Session. It builds a small document
 * tree, then opens the Document dialog through ScreenDriver handlers keyed by dialog title. The
 * handler edits fields on several tabs and one revision cell, and the Preview dialog that follows
 * is accepted. The test then checks the tags, name, note and transaction left behind, reopens the
 * dialog to read the embedded order back, and finally runs Generate to see that order in the
 * written file.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static com.garvato.documentpublisher.gui.ScreenDriver.tab;
import static com.garvato.documentpublisher.gui.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.parser.RevisionNoteParser;
import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** J5: the EditProperties action's dialog saves every edit on OK (the order of the embedded documents too), and is not offered twice. */
public class EditPropertiesTest {

    @Test
    public void dialogSavesTheEditsOnOk() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IPackage root = session.getModel().getRoot();
        // Guide has Shop as its manifestation; Part1 and Part2 are documents created under Guide,
        // and Part1a under Part1, giving the tree that the Embedded documents tab lists.
        IArtifact doc = ScreenDriver.document(session, root, "Guide", "ODT", ScreenDriver.tempDir());
        ModelUtils.setManifestations(doc, new ArrayList<IModelElement>(Arrays.asList(session.create(IClass.class, "Shop", root))));
        // Part1 owns a document of its own, written for Part1's manifestation Stock one level deeper
        IArtifact part1 = ScreenDriver.document(session, doc, "Part1", "ODT", ScreenDriver.tempDir());
        ModelUtils.setManifestations(part1, new ArrayList<IModelElement>(Arrays.asList(session.create(IClass.class, "Stock", root))));
        ScreenDriver.document(session, part1, "Part1a", "ODT", ScreenDriver.tempDir());
        ScreenDriver.document(session, doc, "Part2", "ODT", ScreenDriver.tempDir());
        // Revision mode and a one-row history give the Revisions tab a row to edit; that row's
        // description is read back after OK.
        ModelUtils.setTag(doc, "DocumentPublisher.revisionMode", true);
        ModelUtils.setFirstValueOfNote(doc, "DocumentPublisher.revisionHistory", new RevisionNoteParser()
                .getNoteContentFromRevisions(new Vector<>(Arrays.asList(new Revision("1.0", "today", "Ann", "first")))));
        IMdacContextualCommand command = ScreenDriver.command(mdac, "EditProperties");
        // The command is offered for a document artifact but not for the plain root package.
        assertTrue(command.accept(selection(doc), mdac));
        assertFalse(command.accept(selection(root), mdac));
        // One-element arrays let the dialog lambdas, which can only capture effectively final
        // locals, hand values back to the test body.
        boolean[] activeWhileOpen = { true };
        String[] preview = { null };

        new ScreenDriver().on("Document", dialog -> {
            // Queried while the dialog is still open, so it tells whether the command is switched
            // off for a document that is already being edited.
            activeWhileOpen[0] = command.isActiveFor(selection(doc), mdac);
            type(find(tab(dialog, "Generation"), Text.class).get(0), "User guide");
            click(button(tab(dialog, "Content"), "Table of tables"));
            Control nested = tab(dialog, "Embedded documents");
            click(button(nested, "Group"));
            Tree embedded = find(nested, Tree.class).get(0);
            // The first item, Part1, is selected before the second tool item is clicked; the
            // reopened dialog below expects Part2 before Part1.
            embedded.setSelection(embedded.getItem(0));
            click(find(nested, ToolItem.class).get(1));
            click(find(nested, org.eclipse.swt.widgets.Button.class).get(2));
            // the revision table: the description cell of the one row edited in place
            TableCursor cursor = find(tab(dialog, "Revisions"), TableCursor.class).get(0);
            cursor.setSelection(0, 3);
            // The mouse-down on the cursor is expected to open the in-place editor; the newest
            // Text under the cursor, the last in the list, is taken as that editor.
            cursor.notifyListeners(SWT.MouseDown, new Event());
            Text editor = find(cursor, Text.class).get(find(cursor, Text.class).size() - 1);
            editor.setText("first draft");
            Event enter = new Event();
            enter.character = SWT.CR;
            // A KeyDown whose character is CR stands for Enter, which the test uses to commit the
            // cell before OK is pressed.
            editor.notifyListeners(SWT.KeyDown, enter);
            click(button(dialog, "OK"));
        }).on("Preview", dialog -> {
            // The preview's first Text is kept so the test can check that it mentions the embedded
            // parts.
            preview[0] = find(dialog, Text.class).get(0).getText();
            click(button(dialog, "OK"));
        }).run(() -> command.actionPerformed(selection(doc), mdac));

        assertFalse("disabled while being edited", activeWhileOpen[0]);
        assertTrue(command.isActiveFor(selection(doc), mdac));
        assertTrue(preview[0], preview[0].contains("Part"));
        assertEquals("User guide", ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.name"));
        assertEquals("User guide", doc.getName());
        // Ticking Table of tables puts TOT ahead of the TOC and CONTENT entries in this
        // pipe-separated tag.
        assertEquals("TOT|TOC|CONTENT|", ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.content"));
        assertTrue(ModelUtils.hasTaggedValue(doc, "DocumentPublisher.groupMode"));
        Revision saved = new RevisionNoteParser().parseNoteContent(
                ModelUtils.getFirstNoteContent(doc, "DocumentPublisher.revisionHistory")).get(0);
        assertEquals("first draft", saved.getDescription());
        // No transaction may stay open after OK, and the edits must have been committed under one
        // named transaction.
        assertEquals(0, session.getOpenTransactionCount());
        assertTrue(session.getCommittedTransactions().contains("Edit a document"));

        // the new order of the embedded documents stands when the dialog opens again, and in the output
        List<String> order = new ArrayList<>();
        new ScreenDriver().on("Document", dialog -> {
            for (TreeItem item : find(tab(dialog, "Embedded documents"), Tree.class).get(0).getItems()) {
                order.add(item.getText());
            }
            // Cancel is used here, so this second run only reads the order that the first run
            // stored.
            click(button(dialog, "Cancel"));
        }).run(() -> command.actionPerformed(selection(doc), mdac));
        assertEquals(Arrays.asList("Part2", "Part1"), order);
        // Revision mode is switched off first so that Generate does not stop on a Revision dialog
        // that no handler here answers.
        ModelUtils.setTag(doc, "DocumentPublisher.revisionMode", false);
        new ScreenDriver().run(() -> ScreenDriver.command(mdac, "Generate").actionPerformed(selection(doc), mdac));
        // The four expected headings end with Stock, the manifestation set on Part1 for its own
        // embedded Part1a.
        assertEquals(Arrays.asList("1 Shop", "2 Shop", "2 Shop", "3 Stock"),
                ScreenDriver.headings(new File(ModelUtils.getFileName(doc))));
    }
}
