/*
 * Runs Generate on a document in revision mode, answers the Revision dialog it opens, and reads
 * the history note back through RevisionNoteParser. The stored first revision has a pipe and a
 * line separator in its description. The test therefore also checks that merging a new revision
 * keeps the old one intact.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertEquals;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.parser.RevisionNoteParser;
import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.host.model.Session;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** J9: Generate on a document in revision mode asks a revision and merges it into the history note. */
public class RevisionModeTest {

    @Test
    public void revisionEnteredIsMergedIntoTheHistory() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IArtifact doc = ScreenDriver.document(session, session.getModel().getRoot(), "Guide", "ODT",
                ScreenDriver.tempDir());
        // Shop is created in the document's owner and set as its only manifestation, so Generate
        // has an element to write.
        ModelUtils.setManifestations(doc, new Vector<>(Arrays.asList(session.create(IClass.class, "Shop", doc.getOwner()))));
        ModelUtils.setTag(doc, "DocumentPublisher.revisionMode", true);
        RevisionNoteParser parser = new RevisionNoteParser();
        ModelUtils.setFirstValueOfNote(doc, "DocumentPublisher.revisionHistory", parser.getNoteContentFromRevisions(
                new Vector<>(Arrays.asList(new Revision("1.0", "May 1", "Ann", "first | draft" + System.lineSeparator() + "for review")))));
        IMdacContextualCommand command = ScreenDriver.command(mdac, "Generate");
        // Two slots carry the proposed author and revision number out of the dialog lambda.
        String[] proposed = new String[2];

        new ScreenDriver().on("Revision", dialog -> {
            // author and number proposed from the last revision; the number given anew
            List<Text> fields = find(dialog, Text.class);
            proposed[0] = fields.get(0).getText();
            // Fields 0 and 2 are read before field 2 is overwritten, so the proposed values are
            // recorded first.
            proposed[1] = fields.get(2).getText();
            fields.get(2).setText("1.1");
            fields.get(3).setText("second");
            click(button(dialog, "OK"));
        }).run(() -> command.actionPerformed(selection(doc), mdac));

        assertEquals("Ann", proposed[0]);
        // The last number, 1.0, is proposed as it stands; the test supplies 1.1 itself.
        assertEquals("1.0", proposed[1]);
        List<Revision> history = parser.parseNoteContent(
                ModelUtils.getFirstNoteContent(doc, "DocumentPublisher.revisionHistory"));
        assertEquals(2, history.size());
        // the first description comes back whole, its delimiter and line break kept
        assertEquals(new Revision("1.0", "May 1", "Ann", "first | draft" + System.lineSeparator() + "for review"), history.get(0));
        assertEquals("1.1", history.get(1).getRevisionNumber());
        // The author was left as proposed, so the new revision takes Ann from the last one.
        assertEquals("Ann", history.get(1).getAuthor());
        assertEquals("second", history.get(1).getDescription());
    }
}
