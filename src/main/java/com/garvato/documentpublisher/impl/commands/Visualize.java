/*
 * Opens the generated file of document artifacts from a contextual command. accept only lets the
 * command through for a non-empty selection whose artifacts all carry the
 * DocumentPublisher.Document stereotype. isActiveFor also requires every artifact's output file,
 * named by ModelUtils.getFileName, to exist on disk. actionPerformed then passes each artifact to
 * visualizeDocument, which logs the path and hands it to BareBonesBrowserLaunch. If the launch
 * fails, the user sees an SWT error box.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.utils.BareBonesBrowserLaunch;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.commands.DefaultMdacContextualCommand;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.utils.ObList;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class Visualize extends DefaultMdacContextualCommand {

    @Override
    public boolean accept(ObList<IElement> selectedElements,
            IMdac mdac) {
        // Only the artifacts in the selection are checked for the stereotype; other elements are
        // skipped here but still count in the size test below.
        for (IElement selected : selectedElements.select(IArtifact.class)) {
            if (!(((IArtifact) selected).isStereotyped(
                    "DocumentPublisher.Document"))) {
                return false;
            }
        }
        // An empty selection is refused even though the loop found nothing to reject.
        if (selectedElements.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void actionPerformed(ObList<IElement> selectedElements,
            IMdac mdac) {
        for (IElement selected : selectedElements.select(IArtifact.class)) {
            visualizeDocument((IArtifact) selected);
        }
    }

    @Override
    public boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac) {
        // One missing output file disables the command for the whole selection; a selection with
        // no artifacts returns true.
        for (IElement selected : selectedElements
                .select(IArtifact.class)) {
            String targetFile = ModelUtils.getFileName(
                    (IArtifact) selected);
            File target = new File(targetFile);
            if (!target.exists()) {
                return false;
            }
        }
        return true;
    }

    private void showErrorBox() {
        // Uses the display bound to the calling thread, and falls back to the default display when
        // called off the UI thread; the box is parented to that display's active shell.
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        MessageBox messageBox = new MessageBox(display
                .getActiveShell(), SWT.ICON_ERROR);
        messageBox.setMessage(DocumentPublisherMessages
                .getString("documentPublisher.error.loadingDocument")); //$NON-NLS-1$
        messageBox.setText(DocumentPublisherMessages
                .getString("documentPublisher.error.opening")); //$NON-NLS-1$
        messageBox.open();
    }

    /**
     * Any exception from the launcher is caught and reported only through the error box, so
     * callers never see a failure.
     */
    public void visualizeDocument(IArtifact selected) {
        String targetFile = ModelUtils.getFileName(selected);
        DocumentPublisherLogger
                .getInstance()
                .info(
                        DocumentPublisherMessages
                                .getString(
                                        "documentPublisher.command.open", targetFile)); //$NON-NLS-1$
        try {
            BareBonesBrowserLaunch.openURL(targetFile);
        } catch (Exception e) {
            showErrorBox();
        }
    }

}
