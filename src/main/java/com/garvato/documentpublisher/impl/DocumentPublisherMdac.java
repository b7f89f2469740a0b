/*
 * Modelio module entry point for the document publisher. The constructor builds the session and
 * peer, adds a property page, and registers the commands users run on artifacts, packages and
 * other elements. A parameter model, built lazily, exposes the module's configuration keys for
 * editing. init then passes the peer and two resource paths to the ResourcesManager singleton.
 * Both steps matter: actions exist once the constructor returns, but resource paths are set only
 * when init runs.
 */
package com.garvato.documentpublisher.impl;

import com.garvato.documentpublisher.i18n.Messages;
import com.garvato.documentpublisher.impl.commands.CreateDocument;
import com.garvato.documentpublisher.impl.commands.CreateDocumentFolder;
import com.garvato.documentpublisher.impl.commands.EditProperties;
import com.garvato.documentpublisher.impl.commands.Generate;
import com.garvato.documentpublisher.impl.commands.InstallTemplate;
import com.garvato.documentpublisher.impl.commands.ReverseNotes;
import com.garvato.documentpublisher.impl.commands.Visualize;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.modelio.api.mdac.AbstractJavaMdac;
import com.garvato.modelio.api.mdac.IMdacSession;
import com.garvato.modelio.api.mdac.IParameterEditionModel;
import com.garvato.modelio.api.mdac.IParameterModel;
import com.garvato.modelio.api.mdac.commands.ActionLocation;
import com.garvato.modelio.api.mdac.commands.DefaultMdacAction;
import com.garvato.modelio.api.mdac.commands.IMdacAction;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.mdac.paramEdition.BoolParameterModel;
import com.garvato.modelio.api.mdac.paramEdition.DirectoryParameterModel;
import com.garvato.modelio.api.mdac.paramEdition.FileParameterModel;
import com.garvato.modelio.api.mdac.paramEdition.ParameterGroupModel;
import com.garvato.modelio.api.mdac.paramEdition.ParametersEditionModel;
import com.garvato.modelio.api.mdac.paramEdition.StringParameterModel;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.extension.IModule;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.module.IMdacConfiguration;

/**
 * Documentpublisher MDA specific module for Modelio
 */
public class DocumentPublisherMdac extends AbstractJavaMdac {

	/**
	 * Created and initialised in the constructor; returned by getPeerMdac and passed to
	 * ResourcesManager in init.
	 */
	private DocumentPublisherPeerMdac peerMdac;
	/**
	 * Built from this module in the constructor and returned by getSession.
	 */
	private DocumentPublisherSession session;

	/**
	 * Module Constructor.
	 * @param modelingSession the modeling session of the application.
	 * @param model the model
	 * @param configuration the configuration
	 */
	public DocumentPublisherMdac(IModelingSession modelingSession,
				                 IModule model,
				                 IMdacConfiguration configuration) {
		super(modelingSession, model, configuration);

		// The session and peer are built before any action is registered, and the peer is
		// initialised right away, so it is ready before init hands it on.
		session = new DocumentPublisherSession(this);
		peerMdac = new DocumentPublisherPeerMdac(this);
		peerMdac.init();
		// Adds the property page to the inherited propertyPages list. It uses the same icon file
		// as the CreateDocument action.
		propertyPages.add(new DocumentPublisherPropertyPage(this, "DocumentPublisherPropertyPage", Messages.getString("Mdac.DocumentPublisherPropertyPage.Label"), "res/bmp/docartifact_expl.png")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		
		// These two are reused by every block below, and each block overwrites them before use.
		IMdacAction action = null;
		IMdacContextualCommand command = null;
		
		// Generate Action

		try {
			// Each action sits in its own try block. An exception while creating or registering
			// one only prints a stack trace, and the later actions are still registered.
			command = new Generate();
			// The arguments are the module, a fixed id, label and tooltip from message keys, an
			// icon path, slot and slot-image keys, two flags, and the command to run.
			action = new DefaultMdacAction(this,
					"Generate", (Messages.getString("Ui.Command.Generate.Label")),(Messages.getString("Ui.Command.Generate.Tooltip")),"res/bmp/generate.png", (Messages.getString("Ui.Command.Generate.Slot")),(Messages.getString("Ui.Command.Generate.SlotImage")), false, false, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			// Offered only on IArtifact elements, both in the property view and in the contextual
			// popup.
			action.addAllowedMetaclass(IArtifact.class);
			registerAction(ActionLocation.property, action);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Visualize Action
		try {
			command = new Visualize();
			// Same shape as Generate: artifacts only, in both locations, with both flags false.
			action = new DefaultMdacAction(this,
					"Visualize", (Messages.getString("Ui.Command.Visualize.Label")),(Messages.getString("Ui.Command.Visualize.Tooltip")),"res/bmp/visualize.png", (Messages.getString("Ui.Command.Visualize.Slot")),(Messages.getString("Ui.Command.Visualize.SlotImage")), false, false, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			action.addAllowedMetaclass(IArtifact.class);
			registerAction(ActionLocation.property, action);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		// Edit Action
		try {
			command = new EditProperties();
			// Also limited to artifacts and registered in both the property and popup locations.
			action = new DefaultMdacAction(this,
					"EditProperties", (Messages.getString("Ui.Command.EditProperties.Label")),(Messages.getString("Ui.Command.EditProperties.Tooltip")),"res/bmp/edit.png", (Messages.getString("Ui.Command.EditProperties.Slot")),(Messages.getString("Ui.Command.EditProperties.SlotImage")), false, false, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			action.addAllowedMetaclass(IArtifact.class);
			registerAction(ActionLocation.property, action);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		// Reverse Action
		try {
			command = new ReverseNotes();
			// Unlike the three actions above, this passes true for both flags. It is still
			// artifact-only and shown in both locations.
			action = new DefaultMdacAction(this,
					"ReverseNotes", (Messages.getString("Ui.Command.ReverseNotes.Label")),(Messages.getString("Ui.Command.ReverseNotes.Tooltip")),"res/bmp/reverse.png", (Messages.getString("Ui.Command.ReverseNotes.Slot")),(Messages.getString("Ui.Command.ReverseNotes.SlotImage")), true, true, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			action.addAllowedMetaclass(IArtifact.class);
			registerAction(ActionLocation.property, action);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Create document Action
		try {
			command = new CreateDocument();
			// Allowed on both artifacts and packages, but registered only in the contextual popup,
			// not in the property view.
			action = new DefaultMdacAction(this,
					"CreateDocument", (Messages.getString("Ui.Command.CreateDocument.Label")),(Messages.getString("Ui.Command.CreateDocument.Tooltip")),"res/bmp/docartifact_expl.png", (Messages.getString("Ui.Command.CreateDocument.Slot")),(Messages.getString("Ui.Command.CreateDocument.SlotImage")), false, false, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			action.addAllowedMetaclass(IArtifact.class);
			action.addAllowedMetaclass(IPackage.class);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		// Create document Folder Action
		try {
			command = new CreateDocumentFolder();
			action = new DefaultMdacAction(this,
					"CreateDocumentFolder", (Messages.getString("Ui.Command.CreateDocumentFolder.Label")),(Messages.getString("Ui.Command.CreateDocumentFolder.Tooltip")),"res/bmp/folder.png", (Messages.getString("Ui.Command.CreateDocumentFolder.Slot")),(Messages.getString("Ui.Command.CreateDocumentFolder.SlotImage")), false, false, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			// Packages only, and only in the contextual popup.
			action.addAllowedMetaclass(IPackage.class);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		// Install template Action
		try {
			command = new InstallTemplate();
			action = new DefaultMdacAction(this,
					"InstallTemplate", (Messages.getString("Ui.Command.InstallTemplate.Label")),(Messages.getString("Ui.Command.InstallTemplate.Tooltip")),"res/bmp/codetemplate.png", (Messages.getString("Ui.Command.InstallTemplate.Slot")),(Messages.getString("Ui.Command.InstallTemplate.SlotImage")), true, true, command); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			// IElement makes this available for model elements in general rather than one kind.
			// Like ReverseNotes, it passes true for both flags.
			action.addAllowedMetaclass(IElement.class);
			registerAction(ActionLocation.contextualpopup, action);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

	@Override
	public String getMdacImage() {

		// Default module icon, relative path in the bundle
		return "/res/bmp/docartifact_expl.png"; //$NON-NLS-1$
	}

	@Override
	public IParameterEditionModel getParametersEditionModel() {

		// Built once, on the first call, and kept in the inherited parameterEditionModel field.
		// Later calls return the same instance without adding the group or parameters again.
		if (parameterEditionModel == null) {
			ParametersEditionModel parameters;
			IMdacConfiguration configuration = this.getConfiguration();

			parameters = new ParametersEditionModel(this);
			// Stored before the group is filled. The object returned at the end is this same
			// instance, so the order of these steps doesn't change the result.
			parameterEditionModel = parameters;

			// Parameters Group General
			ParameterGroupModel General = new ParameterGroupModel("General", (Messages.getString("Ui.Parameter.General"))); //$NON-NLS-1$ //$NON-NLS-2$
			parameters.addGroup(General);
			IParameterModel parameter;
			// Parameter Title
			parameter = new StringParameterModel(configuration, "Title", (Messages.getString("Ui.Parameter.Title.Label")), (Messages.getString("Ui.Parameter.Title.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter Subject
			parameter = new StringParameterModel(configuration, "Subject", (Messages.getString("Ui.Parameter.Subject.Label")), (Messages.getString("Ui.Parameter.Subject.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter Author
			parameter = new StringParameterModel(configuration, "Author", (Messages.getString("Ui.Parameter.Author.Label")), (Messages.getString("Ui.Parameter.Author.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter Address
			parameter = new StringParameterModel(configuration, "Address", (Messages.getString("Ui.Parameter.Address.Label")), (Messages.getString("Ui.Parameter.Address.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter Company
			parameter = new StringParameterModel(configuration, "Company", (Messages.getString("Ui.Parameter.Company.Label")), (Messages.getString("Ui.Parameter.Company.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter Copyright
			parameter = new StringParameterModel(configuration, "Copyright", (Messages.getString("Ui.Parameter.Copyright.Label")), (Messages.getString("Ui.Parameter.Copyright.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter version
			parameter = new StringParameterModel(configuration, "Version", (Messages.getString("Ui.Parameter.Version.Label")), (Messages.getString("Ui.Parameter.Version.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			//Template path
			parameter = new DirectoryParameterModel(configuration, "TemplatePath", (Messages.getString("Ui.Parameter.TemplatePath.Label")), (Messages.getString("Ui.Parameter.TemplatePath.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter AutomaticallyOpenDocument
			parameter = new BoolParameterModel(configuration, "AutomaticallyOpenDocument", (Messages.getString("Ui.Parameter.AutomaticallyOpenDocument.Label")), (Messages.getString("Ui.Parameter.AutomaticallyOpenDocument.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter HTMLStylesheet
			parameter = new FileParameterModel(configuration, "HTMLStylesheet", (Messages.getString("Ui.Parameter.HTMLStylesheet.Label")), (Messages.getString("Ui.Parameter.HTMLStylesheet.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter DOCXStylesheet
			parameter = new FileParameterModel(configuration, "DOCXStylesheet", (Messages.getString("Ui.Parameter.DOCXStylesheet.Label")), (Messages.getString("Ui.Parameter.DOCXStylesheet.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			// Parameter ODTStylesheet
			parameter = new FileParameterModel(configuration, "ODTStylesheet", (Messages.getString("Ui.Parameter.ODTStylesheet.Label")), (Messages.getString("Ui.Parameter.ODTStylesheet.Description")), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			General.addParameter(parameter);
			
		}
		return parameterEditionModel;
	}

	@Override
	public DocumentPublisherPeerMdac getPeerMdac() {
		return this.peerMdac;
	}

	@Override
	public IMdacSession getSession() {
		return this.session;
	}

	@Override
	public void init() {
		// Base initialisation runs first. The steps after it read this module's configuration and
		// the peer built in the constructor.
		super.init();

		// The peer is handed to the shared ResourcesManager before any resource path is set.
		ResourcesManager.getInstance().setPeerMdac(this.getPeerMdac());
		
		//setting documentpublisher path
		ResourcesManager.getInstance().setRessource("documentPublisherPath", this.getConfiguration().getModuleResourcesPath().getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		
		//setting mda path
		try {
			// mdaPath is the parent of the module resources path, one level above
			// documentPublisherPath.
			final String mdaPath = this.getConfiguration().getModuleResourcesPath().getParent();
			ResourcesManager.getInstance().setRessource("mdaPath", mdaPath); //$NON-NLS-1$
		} catch (final Exception e) {
			// Only a message is printed. mdaPath is then left unset, while documentPublisherPath
			// from above is kept.
			System.out.println("Error during initialization of the mda path"); //$NON-NLS-1$
		}

	}

}
