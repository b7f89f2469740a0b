package com.garvato.documentpublisher.api.template;

import com.garvato.documentpublisher.api.exceptions.FormatNotImplementedException;
import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

import java.util.AbstractList;

/**
 * A document template that exposes its user-configurable parameters and is run through activate.
 */
public interface ITemplate {
    /**
     * Generation modes.
     */
    static public enum GenerationMode {
        /**
         * These modes reach activate and IDocumentPublisherPeerMdac.generateTemplate unchanged, so
         * renaming or reordering them affects both callers.
         */
        MASTER, SLAVE, EMBEDDED_GROUP, EMBEDDED_SEQUENCE,
    }

    /**
     * Document contents.
     */
    static public enum DocumentContent {
        /**
         * Sections a generated document may contain; activate receives the chosen ones as a list.
         */
        REV, TOC, TOF, TOT, CONTENT;

    };

    /**
     * Target types.
     */
    static public enum Target {
        /**
         * The output formats a template can be activated for; a format without an implementation
         * causes FormatNotImplementedException.
         */
        OPENXML,
        HTML,
        ODT;

    }

    /**
     * Activates a template corresponding to the given parameters.
     *
     * @param templateFileName   The template file name.
     * @param destination        The generation site.
     * @param artifacts          The elements to generate the document from.
     * @param genMode            Generation mode.
     * @param target             Target type.
     * @param titleLevel         Title level of the sections.
     * @param content            List of document content generation.
     * @param revisionHistory    List of revision history.
     *
     * @throws FormatNotImplementedException Such a format has not been implemented.
     * @throws TemplateNodeException         Incorrect activation parameters.
     */

    public boolean activate(String templateFileName,
            String destination,
            AbstractList<IModelElement> artifacts,
            GenerationMode genMode,
            Target target,
            int titleLevel,
            AbstractList<DocumentContent> content,
            AbstractList<Revision> revisionHistory)
            throws FormatNotImplementedException,
            TemplateNodeException;

    /**
     * Retrieves the list of user configurable parameters for this template.
     *
     * @return The list of parameters.
     */
    public AbstractList<TemplateParameter> getParameters();

    /**
     * Gives the template parameter matching the name passed in argument.
     *
     * @param paramName
     *
     * @return The template parameter or null.
     */
    public TemplateParameter getParameter(String paramName);

    /**
     * Retrieves the user's description of this template if provided, the name
     * otherwise.
     *
     * @return The template description.
     */
    public String getTemplateDescription();

    /**
     * Retrieves the internal name of this template.
     *
     * @return The template name.
     */
    public String getTemplateName();

}
