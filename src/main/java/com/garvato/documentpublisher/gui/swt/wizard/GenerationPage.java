/*
 * Wizard page that shows a GenerationComposite for the shared DocumentModel. Unlike the other
 * pages, it takes its completeness from the composite, so the wizard's Next button follows what
 * the user has entered there.
 */
package com.garvato.documentpublisher.gui.swt.wizard;

import com.garvato.documentpublisher.gui.swt.composites.GenerationComposite;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class GenerationPage extends WizardPage{

    private GenerationComposite generation;
    DocumentModel model;

    public GenerationPage(String pageName, DocumentModel model){
	super(pageName);
	this.model = model;
	this.setImageDescriptor(ImageDescriptor.createFromImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.book")))); //$NON-NLS-1$
	
	setTitle(pageName);	
	setDescription(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.subtitle")); //$NON-NLS-1$
    }
	
    @Override
    public boolean canFlipToNextPage() {
	// This needs createControl to have run first. generation is null until then, and the call
	// would throw a NullPointerException.
	return generation.isPageComplete();
    }
    
    @Override
    public void createControl(Composite parent) {
	// Built once per control creation; both navigation checks read from this instance.
	generation = new GenerationComposite(parent, model);
	setControl(generation);
    }
    
    @Override
    public boolean isPageComplete() {
	// The wizard's update() calls reach this through the container, so model changes can enable or
	// disable Next.
	return generation.isPageComplete();
    }
   
}
