/*
 * Generates the output file for each selected document artifact, optionally recording a revision
 * first. For each document, actionPerformed checks or creates its target directory and loads the
 * revision history parsed from a note. When the revisionMode tag is present, it asks the user for
 * a revision, merges it into the list by revision number and writes the list back to the note. It
 * then runs generation in a cancellable progress dialog and may open the result. The Jython engine
 * is set on the shared ResourcesManager before the loop and cleared after it, so it is set only
 * while this command runs.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.api.exceptions.InterruptedGenerationException;
import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.parser.RevisionNoteParser;
import com.garvato.documentpublisher.gui.swt.RevisionHistoryDialog;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.GenerationProgressBar;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.commands.DefaultMdacContextualCommand;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.utils.ObList;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * This class offers the feature that allows document generation<br>
 */
public class Generate extends DefaultMdacContextualCommand{

    /**
     * {@inheritDoc}
     * <p>
     * Check if this command is available when the user has put the
     * focus on one or more documents
     *
     */
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
        // Check the selection
        for (Iterator iterator = selectedElements.iterator(); iterator.hasNext();) {
            // Each element must be an artifact carrying the Document stereotype.
            IElement selected = (IElement) iterator.next();
            if (!(selected instanceof IArtifact) || !((IModelElement)selected).isStereotyped("DocumentPublisher.Document"))
                return false;
        }
        // Besides the stereotype check, at least one element must be selected.
        if (selectedElements.size() > 0) return true;
        else return false;

    }

    /**
     * {@inheritDoc}
     * <p>
     * Checks first is all objects are valid and then proceeds with actual document generation...
     *
     */
    @Override
    public void actionPerformed(ObList<IElement> selectedElements, IMdac mdac) {
        // Make the Jython engine available during generation
        ResourcesManager.getInstance().setJythonEngine(mdac.getJythonEngine());
        // Every selected element is cast to IArtifact, relying on accept having vetted the
        // selection.
        for (IElement theSelectedElement : selectedElements) {

            // Get the object on which the execution is called
            IArtifact selected = (IArtifact)theSelectedElement;

            // A document whose target directory is undefined or cannot be created is skipped
            // without a message: it gets no revision prompt and no generation.
            if(isValidTargetDir(selected)){
                String targetFile = ModelUtils.getFileName(selected);
                DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.command.generate", targetFile));

                // Load document revision history
                AbstractList<Revision> revisions = new ArrayList<Revision>();
                // The list comes straight from parsing the note, so changes made to it below are
                // what saveRevisionHistory writes back.
                revisions = loadRevisionHistory(selected);

                if(ModelUtils.hasTaggedValue(selected, "DocumentPublisher.revisionMode")) {
                    // Revision mode is on, open and follow actions
                    Revision newRevision = RevisionHistoryDialog.getRevision(revisions);
                    // A null revision means the dialog was not confirmed; the history is then left
                    // as it was, but the document is still generated.
                    if(newRevision != null) {
                        // OK button was pressed
                        boolean found = false;
                        // Matching is by revision number. For example, if the history holds 1.0
                        // and 1.1 and the user enters 1.1, that entry's author, description and
                        // date are overwritten in place and nothing is appended; entering 1.2
                        // appends a new entry.
                        for (Revision oldRevision : revisions) {
                            if(oldRevision.getRevisionNumber().equals(newRevision.getRevisionNumber())) {
                                // Update existing revision
                                oldRevision.setAuthor(newRevision.getAuthor());
                                oldRevision.setDescription(newRevision.getDescription());
                                oldRevision.setRevisionDate(newRevision.getRevisionDate());
                                oldRevision.setRevisionNumber(newRevision.getRevisionNumber());

                                found = true;

                            }
                        }
                        // Add new revision
                        if(!found) {
                            revisions.add(newRevision);
                        }

                        saveRevisionHistory(selected, revisions);
                    }
                }
                // Generate the document
                generateWithProgressBar(selected);
            }
        }
        // Remove reference to Jython engine
        ResourcesManager.getInstance().setJythonEngine(null);
    }

    /**
     * Generate with progress bar
     * @param selected
     */

    private void generateWithProgressBar(IArtifact selected) {
        // run with fork true executes GenerationProgressBar outside the UI thread, and cancelable
        // true lets the user press Cancel.
        ProgressMonitorDialog monitor = new ProgressMonitorDialog(Display.getDefault().getActiveShell());
        try{
            monitor.run(true, true, new GenerationProgressBar(selected));//awake the monitor which will make the task
            DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.command.generationDone"));

            // The resource is compared case-insensitively, so TRUE, true or True all open the
            // generated document afterwards.
            String s = ResourcesManager.getInstance().getRessource("AutomaticallyOpenDocument");
            if(s.toUpperCase().equals("TRUE")){// Open the document and show it to the user
                Visualize vc = new Visualize();
                vc.visualizeDocument(selected);
            }
        }catch (InterruptedGenerationException e) {
            // A cancelled generation is only logged as info and shows no error box.
            String cancelMsg = "Generation canceled";
            DocumentPublisherLogger.getInstance().info(cancelMsg);
        } catch (Exception e) {
            // Any other failure is logged at debug level, and its message is shown to the user in
            // an error box.
            DocumentPublisherLogger.getInstance().debug(e);
            showErrorBox(e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Checks if the receiver is active.
     *
     */
    @Override
    public boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac) {
        // No state check is made here; availability depends only on accept.
        return true;
    }

    /**
     * Checks if the target directory of the document is a
     * valid directory. If it does not exist, creates all the directories defined in the
     * directory path.
     *
     * @param selected
     *            The document selected for generation
     * @return
     *            True if a target directory has been defined and exists or could be created.
     */
    private boolean isValidTargetDir(IArtifact selected) {

        boolean ret = false;
        String targetDir = ModelUtils.getTargetDir(selected);

        // An empty target directory counts as undefined, so the method returns false.
        if (targetDir.length() > 0) {
            File targetDirFile = new File(targetDir);
            // A missing directory is created together with all its parents. For example,
            // out/doc/html with only out present creates doc and html, and ret is whatever mkdirs
            // reports.
            if (!targetDirFile.exists()) {
                ret = targetDirFile.mkdirs();
            } else {
                // A path that already exists is accepted as it is.
                ret = true;
            }
        }

        return ret;

    }

    /**
     * Loads and parses the revision history of the document
     *
     * @param selected
     *              The document
     * @return
     *              A list of all revisions found in note
     */
    private AbstractList<Revision> loadRevisionHistory(IArtifact selected) {
        // Only the first note of the revisionHistory type is read, and its content is handed to
        // RevisionNoteParser.
        String noteContent = ModelUtils.getFirstNoteContent(selected, "DocumentPublisher.revisionHistory");
        RevisionNoteParser rnp = new RevisionNoteParser();
        return rnp.parseNoteContent(noteContent);
    }

    /**
     * Saves the new revision history to the document note.
     *
     * @param selected
     *          The document
     * @param revisions
     *          A list of all the revisions
     */
    private void saveRevisionHistory(IArtifact selected, AbstractList<Revision> revisions) {
        RevisionNoteParser rnp = new RevisionNoteParser();
        // The whole list is serialized again and set as the value of the first revisionHistory
        // note, so the note is rewritten with the full history rather than appended to.
        String noteContent = rnp.getNoteContentFromRevisions(revisions);
        ModelUtils.setFirstValueOfNote(selected, "DocumentPublisher.revisionHistory", noteContent);
    }

    /**
     * Displays a message box with an error message
     * @param message
     *              The error message
     */
    private void showErrorBox(String message) {
        Display display = Display.getCurrent();
        if(display == null) {
            display = Display.getDefault();
        }
        boolean disposeShell = false;
        // getActiveShell returns null when no shell is active; a temporary Shell then serves as
        // parent and is disposed once the modal box returns.
        Shell parentShell = display.getActiveShell();
        if(parentShell == null) {
            parentShell = new Shell();
            disposeShell = true;
        }
        MessageBox messageBox = new MessageBox(parentShell, SWT.ICON_ERROR);
        // A null message leaves the box without body text, but the title is still set below.
        if(message != null) {
            messageBox.setMessage(message);
        }
        messageBox.setText(DocumentPublisherMessages.getString("documentPublisher.error.generation"));
        messageBox.open();
        if(disposeShell) {
            parentShell.dispose();
        }
    }
}
