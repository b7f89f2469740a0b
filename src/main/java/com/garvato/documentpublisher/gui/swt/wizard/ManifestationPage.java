/*
 * Last page of the document creation wizard. It shows a ManifestationComposite over the shared
 * DocumentModel and never offers Next. Its completeness comes from the composite and is what
 * DocumentCreationWizard.canFinish checks before enabling Finish.
 */
package com.garvato.documentpublisher.gui.swt.wizard;

import com.garvato.documentpublisher.gui.swt.composites.ManifestationComposite;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class ManifestationPage extends WizardPage{
	
	ManifestationComposite manif;
	DocumentModel model;
	
	/**
	 * The constructor is protected, so the page is created from within this package, as the wizard
	 * does in addPages.
	 */
	protected ManifestationPage(String pageName, DocumentModel model) {
		super(pageName);
		this.model = model;
	        this.setImageDescriptor(ImageDescriptor.createFromImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.book")))); //$NON-NLS-1$
		
		setTitle(pageName);
		setDescription(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.subtitle")); //$NON-NLS-1$
	}

	@Override
	public boolean canFlipToNextPage() {
	    // Always false, since no page follows this one.
	    return false;
	}

	@Override
	public void createControl(Composite parent) {
		manif = new ManifestationComposite(parent, this.model);
		setControl(manif);
	}
	
	@Override
	public boolean isPageComplete() {
	    // This depends on manif, which createControl sets. Calling it earlier throws a
	    // NullPointerException.
	    return manif.isPageComplete();
	}


}
