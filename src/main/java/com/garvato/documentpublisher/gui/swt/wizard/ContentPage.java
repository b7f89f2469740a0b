/*
 * Wizard page wrapping a ContentComposite over the shared DocumentModel, with its icon and texts
 * read from message keys. Both navigation checks are fixed to true, so this page never blocks
 * moving on. In DocumentCreationWizard it sits between the generation and manifestation pages.
 */
package com.garvato.documentpublisher.gui.swt.wizard;

import com.garvato.documentpublisher.gui.swt.composites.ContentComposite;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class ContentPage extends WizardPage{

    ContentComposite content;
    DocumentModel model;

    public ContentPage(String pageName, DocumentModel model) {
	super(pageName);
	this.model = model;
	this.setImageDescriptor(ImageDescriptor.createFromImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.book")))); //$NON-NLS-1$

	setTitle(pageName);
	setDescription(DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.subtitle")); //$NON-NLS-1$
    }

    @Override
    public boolean canFlipToNextPage() {
	return true;
    }

    @Override
    public void createControl(Composite parent) {
	// content stays null until the wizard calls this to build the page, and the composite works on
	// the same model instance as the other pages.
	content = new ContentComposite(parent, model);
	setControl(content);
    }

    @Override
    public boolean isPageComplete() {
	    return true;
    }
}
