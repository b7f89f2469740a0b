/*
 * Acts as the module's public entry point for document generation, forwarding each request to the
 * owning DocumentPublisherMdac, a fresh DocumentPublisherEngine, a TemplateLoader or one of the
 * Visualize, EditProperties and ReverseNotes commands. A named template is looked up among those
 * the loader finds, given the caller's parameters and generated in master mode, and then the class
 * loaders of all loaded templates are closed. The artifact-based generate call shares state
 * through the ResourcesManager singleton, setting the module's Jython engine before generation and
 * clearing it afterward. The three command methods wrap the artifact in a one-element list and run
 * the command only when it reports itself both active and accepting.
 */
package com.garvato.documentpublisher.impl;

import com.garvato.documentpublisher.api.IDocumentPublisherPeerMdac;
import com.garvato.documentpublisher.api.exceptions.FormatNotImplementedException;
import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.DocumentPublisherEngine;
import com.garvato.documentpublisher.engine.parser.TemplateLoader;
import com.garvato.documentpublisher.impl.commands.EditProperties;
import com.garvato.documentpublisher.impl.commands.ReverseNotes;
import com.garvato.documentpublisher.impl.commands.Visualize;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.modelio.Version;
import com.garvato.modelio.api.module.IMdacConfiguration;
import com.garvato.modelio.api.utils.ObList;

import java.io.File;
import java.io.IOException;
import java.net.URLClassLoader;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implementation of document generation peer
 */
public class DocumentPublisherPeerMdac implements IDocumentPublisherPeerMdac {

	/**
	 * Owning module: configuration, name, description, version and the Jython engine are all read
	 * from it, and it is handed to every command.
	 */
	private DocumentPublisherMdac mdac;

	public DocumentPublisherPeerMdac(final DocumentPublisherMdac mdac) {
		this.mdac = mdac;
	}

	@Override
	@Deprecated
	public void activateTemplate(final String templateId,
			final String baseFile, final String targetFile,
			final AbstractList<IModelElement> elements,
			final ITemplate.Target targetFormat)
			throws FormatNotImplementedException, InvalidTemplateException,
			TemplateNodeException {
		// An empty parameter map means every template parameter keeps whatever effective value it
		// already has.
		activateTemplate(templateId, baseFile, targetFile, elements,
				targetFormat, new HashMap<String, String>());
	}

	@Override
	public void activateTemplate(final String templateId,
			final String baseFile, final String targetFile,
			final AbstractList<IModelElement> elements,
			final ITemplate.Target targetFormat, final Map<String, String> parameters)
			throws FormatNotImplementedException, InvalidTemplateException,
			TemplateNodeException {

		// A new loader on each call, so the template list reflects what is installed at the time
		// of the call.
		final TemplateLoader tl = new TemplateLoader();
		ITemplate template = null;
		final AbstractList<ITemplate> templates = tl.getTemplates();
		// The first template whose name equals templateId wins; templateId must be non-null
		// because equals is called on it.
		for (final ITemplate tpt : templates) {
			if (templateId.equals(tpt.getTemplateName())) {
				template = tpt;
				break;
			}
		}

		try {
			if (template == null) {
				throw new InvalidTemplateException(
						DocumentPublisherMessages
								.getString("documentPublisher.engine.templateUnavailable"));
			}
			// Names the template does not declare give a null parameter and are skipped without error;
			// the values are written onto the loaded template object itself.
			for (final String paramName : parameters.keySet()) {
				final TemplateParameter parameter = template
						.getParameter(paramName);
				if (parameter != null) {
					parameter.setEffectiveValue(parameters.get(paramName));
				}
			}
			// Effective project content
			final Vector<ITemplate.DocumentContent> content = new Vector<>();
			content.add(ITemplate.DocumentContent.TOC);
			content.add(ITemplate.DocumentContent.CONTENT);
			final DocumentPublisherEngine engine = new DocumentPublisherEngine();
			// Output is always a master document at title level 1 holding a table of contents followed
			// by the main content, with an empty final vector.
			engine.activateTemplate(template, baseFile, targetFile, elements,
					ITemplate.GenerationMode.MASTER, targetFormat, 1, content,
					new Vector<>());
		} finally {
			// Release the file locks held by the template class loaders, also when no template
			// matched or the generation failed
			for (final ITemplate tpt : templates) {
				// Every loaded template's loader is closed, not only the one used, and a failure to
				// close one does not stop the loop or the method.
				try {
					((URLClassLoader) tpt.getClass().getClassLoader()).close();
				} catch (final IOException e) {
					// Ignored
				}
			}
		}

	}

	@Override
	public void generateTemplate(final IArtifact selected,
			final String baseFile, final String targetFile,
			final ITemplate.GenerationMode mode, final ITemplate.Target targetFormat,
			final int titleLevel) throws FormatNotImplementedException,
			InvalidTemplateException, TemplateNodeException {
		// Unlike the named overload, this passes the artifact, mode and title level straight to
		// the engine, with no template lookup, parameter setting or class loader cleanup.
		final DocumentPublisherEngine engine = new DocumentPublisherEngine();
		engine.activateTemplate(selected, baseFile, targetFile, mode,
				targetFormat, titleLevel);
	}

	@Override
	public IMdacConfiguration getConfiguration() {
		return mdac.getConfiguration();
	}

	public String getDescription() {
		return mdac.getDescription();
	}

	public String getName() {
		return mdac.getName();
	}

	public Version getVersion() {
		return mdac.getVersion();
	}

	void init() {
	}

	@Override
	public boolean installTemplate(final File templateFile) {
		final TemplateLoader tl = new TemplateLoader();
		try {
			final String ret = tl.installTemplate(templateFile);
			// A null name from the loader means nothing was installed; this path returns false
			// without logging anything.
			if (ret == null) {
				return false;
			}
			// The installed name returned by the loader fills in the success message.
			DocumentPublisherLogger.getInstance().info(
					DocumentPublisherMessages.getString(
							"documentPublisher.command.install", ret));
			return true;
		} catch (final InvalidTemplateException e) {
			// The exception detail goes only to the debug log; the user sees the generic
			// invalid-template error.
			DocumentPublisherLogger.getInstance().debug(e);
			DocumentPublisherLogger
					.getInstance()
					.error(DocumentPublisherMessages
							.getString("documentPublisher.error.invalidTemplate"));
		}
		return false;
	}

	@Override
	public void generateTemplate(final IArtifact selectedDocument) {
		// Generation code reaches the module's Jython engine through the shared ResourcesManager,
		// which is set to null again at the end of this method.
		ResourcesManager.getInstance()
				.setJythonEngine(this.mdac.getJythonEngine());
		// Only artifacts stereotyped DocumentPublisher.Document are generated; any other artifact
		// is ignored without a message.
		if (!selectedDocument.isStereotyped("DocumentPublisher.Document")) {
			return;
		}
		try {
			final DocumentPublisherEngine engine = new DocumentPublisherEngine();
			// Any exception from generation is reported in the module's error log, so
			// callers never receive an exception from this method.
			engine.generate(selectedDocument, 1);
		} catch (final Exception e) {
			DocumentPublisherLogger.getInstance().debug(e);
			DocumentPublisherLogger.getInstance().error(
					DocumentPublisherMessages.getString("documentPublisher.error.generation") + ": " + e.getMessage());
		}
		ResourcesManager.getInstance().setJythonEngine(null);
	}

	@Override
	public void visualize(final IArtifact selectedDocument) {
		// The artifact is turned into a one-element ObList because the command methods take a
		// selection.
		final List<IElement> list = new ArrayList<>();
		list.add(selectedDocument);
		final ObList<IElement> selectedElements = new ObList<>(list);
		final Visualize vc = new Visualize();
		// Both checks must pass; otherwise the call does nothing and reports nothing.
		if (vc.isActiveFor(selectedElements, this.mdac)
				&& vc.accept(selectedElements, this.mdac))
			vc.actionPerformed(selectedElements, this.mdac);
	}

	@Override
	public void editProperties(final IArtifact selectedDocument) {
		final List<IElement> list = new ArrayList<>();
		list.add(selectedDocument);
		final ObList<IElement> selectedElements = new ObList<>(list);
		// Same selection-and-check pattern as visualize, running the property editing command.
		final EditProperties command = new EditProperties();
		if (command.isActiveFor(selectedElements, this.mdac)
				&& command.accept(selectedElements, this.mdac))
			command.actionPerformed(selectedElements, this.mdac);
	}

	@Override
	public void reverse(final IArtifact selectedDocument) {
		final List<IElement> list = new ArrayList<>();
		list.add(selectedDocument);
		final ObList<IElement> selectedElements = new ObList<>(list);
		// Same selection-and-check pattern as visualize, running the note reversal command.
		final ReverseNotes command = new ReverseNotes();
		if (command.isActiveFor(selectedElements, this.mdac)
				&& command.accept(selectedElements, this.mdac))
			command.actionPerformed(selectedElements, this.mdac);
	}

}
