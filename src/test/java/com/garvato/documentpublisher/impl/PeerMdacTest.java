/*
 * Drives each call of the module's peer from one session: activateTemplate by template name with a
 * parameter, with a macro in the target path and with an unknown name; generateTemplate with given
 * files and with the document alone; then visualize, reverse and editProperties. Generated DOCX
 * files are checked by extracting their text with POI. Dialogs raised by reverse and
 * editProperties are answered by ScreenDriver handlers registered by window title. An extra log4j
 * appender captures ERROR events, to check that a missing template is logged rather than thrown.
 * The order matters: visualize is checked against the file generated earlier, and reverse restores
 * the note from that file.
 */
package com.garvato.documentpublisher.impl;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static com.garvato.documentpublisher.gui.ScreenDriver.tab;
import static com.garvato.documentpublisher.gui.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvato.documentpublisher.api.IDocumentPublisherPeerMdac;
import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.template.ITemplate.GenerationMode;
import com.garvato.documentpublisher.api.template.ITemplate.Target;
import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** J16: each call of the module's peer reaches its result through the code of the actions. */
public class PeerMdacTest {
    /**
     * $MODULE_DIR is passed unexpanded, left for the module to resolve.
     */
    private static final String DOCX_STYLESHEET = "$MODULE_DIR/res/stylesheets/DocumentPublisher.docx";

    @Test
    public void everyPeerCallReachesItsResult() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IDocumentPublisherPeerMdac peer = mdac.getPeerMdac();
        IClass shop = session.create(IClass.class, "Shop", session.getModel().getRoot());
        session.getModel().createNote("description", shop, "Sells things.");
        File dir = ScreenDriver.tempDir();
        IArtifact doc = ScreenDriver.document(session, session.getModel().getRoot(), "Spec", "OPENXML", dir);
        // Makes the class a manifestation of the document, so generating doc covers Shop.
        ModelUtils.setManifestations(doc, new ArrayList<IModelElement>(Collections.singletonList(shop)));

        // a template by its name, with a parameter
        File named = new File(dir, "named.docx");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("Title", "Shop handbook");
        peer.activateTemplate("Standard", DOCX_STYLESHEET, named.getPath(),
                new ArrayList<IModelElement>(Collections.singletonList(shop)), Target.OPENXML, parameters);
        // The Title parameter is expected as the first paragraph; the whole text serves as the
        // failure message.
        assertTrue(text(named), text(named).startsWith("Shop handbook\n"));
        // The class name and its description note are expected as consecutive paragraphs.
        assertTrue(text(named).contains("Shop\nSells things."));
        try {
            // Uses the overload without parameters; an unknown template name must raise
            // InvalidTemplateException.
            peer.activateTemplate("Nonesuch", DOCX_STYLESHEET, named.getPath(),
                    new ArrayList<IModelElement>(Collections.singletonList(shop)), Target.OPENXML);
            fail("no template of that name");
        } catch (InvalidTemplateException e) {
            // refused
        }

        // a target under a macro: the folder checked is the expanded one, which is there
        File macroDir = new File(mdac.getConfiguration().getProjectSpacePath(), "out");
        macroDir.mkdirs();
        // activateTemplate throws checked exceptions that the Runnable cannot declare, so they are
        // rethrown as unchecked.
        new ScreenDriver().run(() -> {
            try {
                peer.activateTemplate("Standard", DOCX_STYLESHEET, "$(GenRoot)/out/macro.docx",
                        new ArrayList<IModelElement>(Collections.singletonList(shop)), Target.OPENXML, parameters);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(text(new File(macroDir, "macro.docx")).contains("Shop\nSells things."));

        // the document's template on the given files, then the whole document as Generate makes it
        File given = new File(dir, "given.docx");
        // Generates the document's template into the given file rather than the document's own
        // output path.
        peer.generateTemplate(doc, DOCX_STYLESHEET, given.getPath(), GenerationMode.MASTER, Target.OPENXML, 1);
        assertTrue(text(given), text(given).contains("Shop\nSells things."));
        // The path derived from the document's tags; the one-argument call below writes there, and
        // visualize is later checked to open it.
        File generated = new File(ModelUtils.getFileName(doc));
        peer.generateTemplate(doc);
        assertTrue(text(generated).contains("Shop\nSells things."));
        // a document whose template is not installed: the failure goes to the error log
        List<String> errors = new ArrayList<>();
        // Collects only ERROR messages in rendered form, so close and requiresLayout need no work.
        AppenderSkeleton errorLog = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                if (event.getLevel() == Level.ERROR) {
                    errors.add(event.getRenderedMessage());
                }
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger.getLogger(DocumentPublisherLogger.DOCUMENTPUBLISHER).addAppender(errorLog);
        IArtifact orphan = ScreenDriver.document(session, session.getModel().getRoot(), "Orphan", "OPENXML", dir);
        // Points the document at a template name that is not installed.
        ModelUtils.setFirstValueOfTag(orphan, "DocumentPublisher.template", "Nonesuch");
        // Must not throw: the failure is expected as exactly one ERROR log event.
        peer.generateTemplate(orphan);
        // Removed right away so that errors from later steps are not counted.
        Logger.getLogger(DocumentPublisherLogger.DOCUMENTPUBLISHER).removeAppender(errorLog);
        assertEquals(1, errors.size());

        peer.visualize(doc);
        // The last line of the file named by OPENER_LOG is expected to be the path of the
        // generated document.
        List<String> opened = Files.readAllLines(new File(System.getenv("OPENER_LOG")).toPath());
        assertEquals(generated.getPath(), opened.get(opened.size() - 1));

        // the note changed in the model since; reading the document back restores it
        ModelUtils.setNoteContent(shop, "description", 0, "Changed.");
        // reverse shows a report window, which is closed through its OK button.
        new ScreenDriver().on("Reverse notes report", report -> click(button(report, "OK")))
                .run(() -> peer.reverse(doc));
        assertEquals("Sells things.", ModelUtils.getNoteContent(shop, "description", 0));

        new ScreenDriver().on("Document", dialog -> {
            // The first Text on the Generation tab is expected to write the DocumentPublisher.name
            // tag.
            type(find(tab(dialog, "Generation"), Text.class).get(0), "Shop spec");
            click(button(dialog, "OK"));
        }).run(() -> peer.editProperties(doc));
        assertEquals("Shop spec", ModelUtils.getFirstValueOfTag(doc, "DocumentPublisher.name"));
        assertEquals(0, session.getOpenTransactionCount());
        // Both reverse and editProperties must commit their named transactions, and none may
        // remain open.
        assertTrue(session.getCommittedTransactions().containsAll(Arrays.asList("Read back a document", "Edit a document")));
    }

    /**
     * Returns the text of the DOCX with paragraphs separated by newlines; try-with-resources
     * closes both the stream and the extractor.
     */
    private static String text(File docx) throws Exception {
        try (InputStream in = new FileInputStream(docx); XWPFWordExtractor x = new XWPFWordExtractor(new XWPFDocument(in))) {
            return x.getText();
        }
    }
}
