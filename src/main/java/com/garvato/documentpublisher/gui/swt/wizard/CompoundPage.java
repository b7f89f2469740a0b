/*
 * Wizard page that shows a CompoundComposite built on the shared DocumentModel, with its icon,
 * title and subtitle read from message keys. It always reports itself complete, so it never holds
 * back the wizard's Next or Finish buttons.
 */
package com.garvato.documentpublisher.gui.swt.wizard;

import com.garvato.documentpublisher.gui.swt.composites.CompoundComposite;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class CompoundPage extends WizardPage{

    CompoundComposite compound;
    DocumentModel model;

    public CompoundPage(String pageName, DocumentModel model) {
	super(pageName);
	this.model = model;
	this.setImageDescriptor(ImageDescriptor.createFromImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.compound.book")))); //$NON-NLS-1$

	setTitle(pageName);
	setDescription(DocumentPublisherMessages.getString("documentPublisher.gui.swt.compound.subtitle")); //$NON-NLS-1$
    }

    @Override
    public boolean canFlipToNextPage() {
	// This is always true, because isPageComplete below is fixed to true.
	return isPageComplete();
    }

    @Override
    public void createControl(Composite parent) {
	
	// The composite is made only here, so compound stays null until the wizard builds this page's
	// control, and the model passed in is the same instance the other pages edit.
	compound = new CompoundComposite(parent, model);
	setControl(compound);
    }
    
    @Override
	public boolean isPageComplete() {
		return true;
	}
}
