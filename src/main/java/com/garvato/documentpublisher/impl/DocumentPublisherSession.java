/*
 * Runs the module's lifecycle in the host tool. start checks licenses, publishes the peer and the
 * resource path to the shared ResourcesManager, logs the version and fills in default stylesheet
 * and template path parameters that are missing or empty. stop closes the module's dialogs and
 * gives the license back, and select forces documents to open automatically. The licManager field
 * links getLicense and releaseLicense: it is set once the license manager is obtained and reset to
 * null whenever the license is released or refused.
 */
package com.garvato.documentpublisher.impl;

import com.garvato.documentpublisher.gui.DialogManager;
import com.garvato.documentpublisher.i18n.Messages;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.DefaultMdacSession;
import com.garvato.modelio.api.mdac.MdacException;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.modelio.Version;
import com.garvato.modelio.auth.LicenseChecker;
import com.garvato.modelio.auth.LicenseManager;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DocumentPublisherSession extends DefaultMdacSession {

	/**
	 * Compared against parameter values so that an empty setting is handled the same as a missing
	 * one.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$
	/**
	 * Appended to the module directory placeholder when the default template path is built.
	 */
	private static final String TEMPLATE_PATH = "/res/templates"; //$NON-NLS-1$

	private LicenseManager licManager;

	/**
	 * Runs three checks in order, each showing an error dialog and returning false on failure: the
	 * Modelio license, creation of a license manager, and the feature license for this module's
	 * name at its major and minor version.
	 */
	private boolean getLicense() {
		// Check the Modeler license
		if (!LicenseChecker.isModelioLicenseValid()) {
			MessageDialog.openError(
					Display.getDefault().getActiveShell(),
					Messages.getString("Mdac.start.title", this.mdac.getName()),
					Messages.getString("Mdac.start.modeler", this.mdac.getName()));
			return false;
		}

		// Get the license manager
		try {
			this.licManager = LicenseManager.getNewInstance();
		} catch (final IOException e) {
			e.printStackTrace();
			MessageDialog.openError(
					Display.getDefault().getActiveShell(),
					Messages.getString("Mdac.start.title", this.mdac.getName()),
					Messages.getString("Mdac.start.module",
							e.getLocalizedMessage()));
			return false;
		}

		final Version version = this.mdac.getVersion();
		final int r = LicenseChecker.getFeatureLicense(this.mdac.getName(),
				version.getMajorVersion(), version.getMinorVersion(), 0);
		// A nonzero result means the feature license was refused; the manager obtained above is
		// released so that nothing stays held.
		if (r != 0) {
			MessageDialog.openError(
					Display.getDefault().getActiveShell(),
					Messages.getString("Mdac.start.title", this.mdac.getName()),
					Messages.getString("Mdac.start.module", this.mdac.getName()));

			LicenseManager.release(this.licManager);
			this.licManager = null;
			return false;
		}
		return true;
	}

	private void releaseLicense() {
		// Frees the feature license first and then the manager; the field is cleared to match.
		LicenseChecker.freeLicense(this.mdac.getName());
		LicenseManager.release(this.licManager);
		this.licManager = null;
	}

	public DocumentPublisherSession(final DocumentPublisherMdac mdac) {
		super(mdac);
	}

	public static boolean install(final String objingPath, final String mdaplugsPath)
			throws MdacException {
		return DefaultMdacSession.install(objingPath, mdaplugsPath);
	}

	@Override
	public boolean select() throws MdacException {
		// The parameter is reset to TRUE on every selection, replacing any earlier value.
		this.mdac.getConfiguration().setParameterValue("AutomaticallyOpenDocument", "TRUE"); //$NON-NLS-1$ //$NON-NLS-2$
		return super.select();
	}

	@Override
	public boolean start() throws MdacException {
		final Version version = this.mdac.getVersion();

		// A refused license ends start before any shared resource or parameter is touched, and
		// super.start is not reached.
		if (!getLicense())
			return false;

		String completeVersion = version.toString();
		final int pos = completeVersion.indexOf("." //$NON-NLS-1$
				+ version.getMetamodelVersion());
		final String fullVersion = completeVersion.substring(0, pos);

		// Published on the ResourcesManager singleton so other parts of the module can reach the
		// peer and the resources directory.
		ResourcesManager.getInstance().setPeerMdac(this.mdac.getPeerMdac());
		ResourcesManager.getInstance().setRessource(
				"documentPublisherPath", //$NON-NLS-1$
				this.mdac.getConfiguration().getModuleResourcesPath()
						.getAbsolutePath());

		DocumentPublisherLogger.getInstance().info(
				DocumentPublisherMessages
						.getString("DocumentPublisherSession.start", //$NON-NLS-1$
								fullVersion));

		final String docxStyle = this.mdac.getConfiguration()
				.getParameterValue(
						"DOCXStylesheet"); //$NON-NLS-1$
		// Each stylesheet parameter gets a localized default only when it is missing or empty, so
		// a value the user has set is kept on later starts.
		if (docxStyle == null || docxStyle.equals(DocumentPublisherSession.EMPTY)) {
			this.mdac.getConfiguration()
			.setParameterValue(
					"DOCXStylesheet", //$NON-NLS-1$
					DocumentPublisherMessages
					.getString("documentPublisher.stylesheets.openXML")); //$NON-NLS-1$
		}

		final String htmlStyle = this.mdac.getConfiguration()
				.getParameterValue("HTMLStylesheet"); //$NON-NLS-1$
		if (htmlStyle == null || htmlStyle.equals(DocumentPublisherSession.EMPTY)) {
			this.mdac.getConfiguration()
			.setParameterValue(
					"HTMLStylesheet", //$NON-NLS-1$
					DocumentPublisherMessages
							.getString("documentPublisher.stylesheets.html")); //$NON-NLS-1$
		}

		final String odtStyle = this.mdac.getConfiguration().getParameterValue(
				"ODTStylesheet"); //$NON-NLS-1$
		if (odtStyle == null || odtStyle.equals(DocumentPublisherSession.EMPTY)) {
			this.mdac.getConfiguration()
			.setParameterValue(
					"ODTStylesheet", //$NON-NLS-1$
					DocumentPublisherMessages
							.getString("documentPublisher.stylesheets.odt")); //$NON-NLS-1$
		}

		String path = ResourcesManager.getInstance().getRessource(
				"TemplatePath"); //$NON-NLS-1$
		if (path == null || path.equals(DocumentPublisherSession.EMPTY)) {
			// The default is the module directory placeholder, the templates folder and the UI
			// language, for example "$MODULE_DIR/res/templates/fr" for language fr; if the
			// language cannot be read, "us" is used.
			path = "$MODULE_DIR" + DocumentPublisherSession.TEMPLATE_PATH; //$NON-NLS-1$
			String language;
			try {
				language = Modelio.getInstance().getContext().getLanguage();
			} catch (final Exception e) {
				language = "us"; //$NON-NLS-1$
			}
			path += "/" + language; //$NON-NLS-1$
			this.mdac.getConfiguration().setParameterValue(
					"TemplatePath", path); //$NON-NLS-1$
		}

		// All defaults are written before the superclass start runs.
		return super.start();
	}

	@Override
	public void stop() throws MdacException {
		super.stop();
		// Dialogs are closed and the license is released only after the superclass stop has run.
		DialogManager.getInstance().closeAllDialogs();
		this.releaseLicense();
	}

	public void unselect() {
	}

	@Override
	public void upgrade(final Version oldVersion,
			final Map<String, String> oldParameters) throws MdacException {
		// Adds nothing to the superclass upgrade.
		super.upgrade(oldVersion, oldParameters);
	}

}
