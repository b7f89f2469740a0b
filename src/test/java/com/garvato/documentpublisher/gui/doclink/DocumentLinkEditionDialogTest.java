/*
 * Opens the document link dialog on a class that carries a summary note and a description note,
 * and drives it through ScreenDriver. The handler registered for the "Model explorer" window picks
 * the second tree row, reads the text field, edits it and presses OK, while run opens the dialog.
 * The arrays ret and shown carry values out of the lambdas, so the assertions run after the dialog
 * has closed. The test checks that the row shows only the first line of the description, that the
 * editor shows its full text, and that exactly one "Set a note" transaction is committed.
 */
package com.garvato.documentpublisher.gui.doclink;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static org.junit.Assert.assertEquals;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.host.model.Session;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/** J18: the document link dialog opens on an element and edits its notes. */
public class DocumentLinkEditionDialogTest {

    @Test
    public void editsTheNotesOfTheElement() throws Exception {
        Session session = new Session();
        ScreenDriver.load(session);
        IClass shop = session.create(IClass.class, "Shop", session.getModel().getRoot());
        ModelUtils.setFirstValueOfNote(shop, "summary", "A shop.");
        ModelUtils.setFirstValueOfNote(shop, "description", "Sells things.\nMany.");
        // The count is taken after the setup notes, so only the dialog's own transactions are
        // measured; the check further down expects exactly one more.
        int committed = session.getCommittedTransactions().size();
        // Starts at -1 so that a dialog that never opened cannot pass as Window.OK.
        int[] ret = { -1 };
        String[] shown = new String[3];

        new ScreenDriver().on("Model explorer", dialog -> {
            Tree tree = find(dialog, Tree.class).get(0);
            // Row 1 is the second item; its expected label "Sells things." is only the first line
            // of the two-line description.
            shown[0] = tree.getItem(1).getText();
            tree.setSelection(tree.getItem(1));
            // setSelection fires no SWT.Selection event, so the listener is notified by hand to
            // make the dialog load the note into the text field.
            tree.notifyListeners(SWT.Selection, new Event());
            Text text = find(dialog, Text.class).get(0);
            shown[1] = text.getText();
            text.setText("Sells everything.");
            // Read after setText to check that the tree row is refreshed from the edited text
            // before OK is pressed.
            shown[2] = tree.getItem(1).getText();
            click(button(dialog, "OK"));
        }).run(() -> ret[0] = new DocumentLinkEditionDialog(null, shop).open());

        assertEquals(Window.OK, ret[0]);
        assertEquals("Sells things.", shown[0]);
        assertEquals("Sells things.\nMany.", shown[1]);
        assertEquals("the row follows the edit", "Sells everything.", shown[2]);
        assertEquals("Sells everything.", ModelUtils.getFirstNoteContent(shop, "description"));
        // The summary note must be untouched, since only the description was edited.
        assertEquals("A shop.", ModelUtils.getFirstNoteContent(shop, "summary"));
        assertEquals(committed + 1, session.getCommittedTransactions().size());
        assertEquals("Set a note", session.getCommittedTransactions().get(committed));
    }
}
