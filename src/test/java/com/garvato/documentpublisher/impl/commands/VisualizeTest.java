/*
 * Checks when Visualize is offered and when it is active, then runs it on an existing file and
 * reads the opener's log to see that the file's path was handed over.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** J11: Visualize hands the generated file to the desktop's opener, and waits for the file to exist. */
public class VisualizeTest {

    @Test
    public void generatedFileGoesToTheOpener() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IArtifact doc = ScreenDriver.document(session, session.getModel().getRoot(), "Guide", "ODT",
                ScreenDriver.tempDir());
        // An artifact with no stereotype; mixed with the document, it makes the selection
        // unacceptable.
        IArtifact plain = session.getModel().createArtifact("Plain", session.getModel().getRoot(), null);
        IMdacContextualCommand command = ScreenDriver.command(mdac, "Visualize");
        assertTrue(command.accept(selection(doc), mdac));
        assertFalse(command.accept(selection(doc, plain), mdac));
        File generated = new File(ModelUtils.getFileName(doc));
        assertFalse("no file yet", command.isActiveFor(selection(doc), mdac));

        // An empty file is enough, since activity is tested only against the file existing.
        Files.write(generated.toPath(), new byte[0]);
        assertTrue(command.isActiveFor(selection(doc), mdac));
        command.actionPerformed(selection(doc), mdac);

        // the recording opener first on the PATH notes what it was handed
        File log = new File(System.getenv("OPENER_LOG"));
        assertTrue(log.isFile() && new String(Files.readAllBytes(log.toPath()), "UTF-8")
                .contains(generated.getPath()));
    }
}
