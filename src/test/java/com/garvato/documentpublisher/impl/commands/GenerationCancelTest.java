package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertFalse;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.GenerationProgressBar;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/** Generate runs in a progress dialog whose Cancel stops the generation, with no error shown. */
public class GenerationCancelTest {

    @Test
    public void cancelStopsTheGenerationAndLeavesNoCancelBehind() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IArtifact doc = ScreenDriver.document(session, session.getModel().getRoot(), "Big", "ODT",
                ScreenDriver.tempDir());
        // long enough a generation for Cancel to come first: seconds, where a Cancel takes a tenth
        ArrayList<IModelElement> classes = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            classes.add(session.create(IClass.class, "C" + i, session.getModel().getRoot()));
        }
        ModelUtils.setManifestations(doc, classes);

        // an error box would stay open and fail the run
        new ScreenDriver().on("Progress Information", progress -> click(button(progress, "Cancel")))
                .run(() -> ScreenDriver.command(mdac, "Generate").actionPerformed(selection(doc), mdac));

        assertFalse(new File(ModelUtils.getFileName(doc)).exists());
        // the cancelled monitor is gone with its run: later generations are not cancelled by it
        assertFalse(GenerationProgressBar.checkCanceledStatus());
    }
}
