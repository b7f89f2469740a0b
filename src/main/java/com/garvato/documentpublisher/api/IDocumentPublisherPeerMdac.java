package com.garvato.documentpublisher.api;

import com.garvato.documentpublisher.api.exceptions.FormatNotImplementedException;
import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.module.IPeerMdac;

import java.io.File;
import java.util.AbstractList;
import java.util.Map;

/**
 * Operations the document publisher offers to other modules through its peer interface.
 */
public interface IDocumentPublisherPeerMdac extends IPeerMdac {

    /**
     * @deprecated Use {@link #activateTemplate(String, String, String, AbstractList, com.garvato.documentpublisher.api.template.ITemplate.Target, Map)} method
     */
    @Deprecated
    void activateTemplate(String templateId, String baseFile, String targetFile, AbstractList<IModelElement> elements,
            ITemplate.Target target)
                    throws FormatNotImplementedException, InvalidTemplateException, TemplateNodeException;

    /**
     * Replaces the deprecated overload by adding a map of named parameter values;
     * DocumentPublisherParameters lists the names. The elements must be typed as an AbstractList,
     * so a value declared only as List has to be copied into an ArrayList first.
     */
    void activateTemplate(String templateId, String baseFile, String targetFile, AbstractList<IModelElement> elements,
            ITemplate.Target target, Map<String, String> parameters)
                    throws FormatNotImplementedException, InvalidTemplateException, TemplateNodeException;

    /**
     * Edits the properties of the given artifact.
     * 
     * @param artifact
     */
    void editProperties(IArtifact artifact);

    /**
     * Generates the template described by the given artifact.
     * 
     * @param artifact
     */
    void generateTemplate(IArtifact artifact);

    /**
     * Generates a template.
     * 
     * @param document
     *            the document artifact
     * @param baseFile
     *            the stylesheet the document starts from
     * @param targetFile
     *            the file to generate
     * @param generationMode
     * @param target
     * @param titleLevel
     *            the title level of the document's sections
     * @throws TemplateNodeException
     * @throws InvalidTemplateException
     * @throws FormatNotImplementedException
     */
    void generateTemplate(IArtifact document, String baseFile, String targetFile,
            ITemplate.GenerationMode generationMode,
            ITemplate.Target target, int titleLevel)
                    throws FormatNotImplementedException, InvalidTemplateException, TemplateNodeException;

    /**
     * Installs the template contained in the given file.
     * 
     * @param file
     * @return whether the template was installed
     */
    boolean installTemplate(File file);

    /**
     * Reverses the given artifact.
     * 
     * @param artifact
     */
    void reverse(IArtifact artifact);

    /**
     * Visualizes the given artifact.
     * 
     * @param artifact
     */
    void visualize(IArtifact artifact);
}
