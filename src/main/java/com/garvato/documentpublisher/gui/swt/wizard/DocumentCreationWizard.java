/*
 * Drives a three-page wizard: generation, then content, then manifestation, all sharing one
 * DocumentModel. The wizard registers with the model as a listener, and each update callback makes
 * the container re-query the pages, so the buttons follow model edits. Finish is offered only on
 * the manifestation page, and only once that page reports itself complete.
 */
package com.garvato.documentpublisher.gui.swt.wizard;

import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.models.INotifListener;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for Document generation. It keeps a reference to the selection and
 * the workbench so that they are available to nested pages.
 * 
 */
public class DocumentCreationWizard extends Wizard implements INotifListener {

    protected IStructuredSelection selection;
    protected IWorkbench workbench;
    GenerationPage generationPage;
    ContentPage contentPage;
    ManifestationPage manifPage;
    DocumentModel model;

    /**
     * Constructor for DocumentCreationWizard.
     */
    public DocumentCreationWizard(DocumentModel model) {
	super();
	this.model = model;
	// Registering here makes the model call update() below whenever it notifies its listeners.
	this.model.register(this);
	this.setWindowTitle(DocumentPublisherMessages.getString("documentPublisher.gui.swt.creation.title")); //$NON-NLS-1$
    }

    /**
     * Adding the page to the wizard.
     */

    @Override
    public void addPages() {
	// All three pages get the same title text. Their order of adding is the order the user steps
	// through.
	generationPage = new GenerationPage(DocumentPublisherMessages.getString("documentPublisher.gui.swt.creation.pageTitle"), model); //$NON-NLS-1$
	addPage(generationPage);
	
	contentPage = new ContentPage(DocumentPublisherMessages.getString("documentPublisher.gui.swt.creation.pageTitle"), model); //$NON-NLS-1$
	addPage(contentPage);

	manifPage = new ManifestationPage(DocumentPublisherMessages.getString("documentPublisher.gui.swt.creation.pageTitle"), model); //$NON-NLS-1$
	addPage(manifPage);

	// getShell() comes from the container, so this needs addPages to run after the wizard has been
	// attached to one.
	this.getShell().setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.creation.garvato")));
    }

    @Override
    public boolean canFinish() {
	// Only the last page can finish. On earlier pages this is false even when every page is
	// complete.
	if (getContainer().getCurrentPage() == manifPage)
	    return manifPage.isPageComplete();
	return false;
    }

    /**
     * Keeps the workbench and the selection for the nested pages.
     */
    public void init(IWorkbench newWorkbench, IStructuredSelection newSelection) {
	workbench = newWorkbench;
	selection = newSelection;
    }

    @Override
    public boolean performCancel() {
	return true;
    }

    @Override
    public boolean performFinish() {
	// Returning false keeps the dialog open, so Finish closes it only under the same rule as
	// canFinish.
	return canFinish();
    }

    @Override
    public void update() {
	// The container re-reads canFlipToNextPage, isPageComplete and canFinish to refresh Back, Next
	// and Finish.
	getContainer().updateButtons();
    }
}
