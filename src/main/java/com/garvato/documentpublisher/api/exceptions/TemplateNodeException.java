package com.garvato.documentpublisher.api.exceptions;

import com.garvato.documentpublisher.utils.DocumentPublisherMessages;

/**
 * Exception use by a template that can't be activated for some errors in his
 * parts. <br>
 * Those parts should be <i>nodes</i> or other technical parts activated by the
 * template during its activation.
 */
public class TemplateNodeException extends Exception {

    private String errorSource;
    private String templateName;

    /**
     * Leaves errorSource, templateName and the message null.
     */
    public TemplateNodeException() {
        // default constructor
    }

    /**
     * Exception constructor for template node activation errors. <br>
     * This constructor uses localized messages from the document publisher
     * messages.
     * 
     * @param errorSource
     *            the technical node which generated the error
     * @param templateName
     *            the template which have created the node
     * @param errorMessage
     *            the error message
     */
    public TemplateNodeException(String errorSource, String templateName, String errorMessage) {
        // The message is built from the localized key documentPublisher.error.templateNode and all
        // three arguments. The raw errorMessage survives only inside that text; it has no getter.
        super(
                DocumentPublisherMessages.getString("documentPublisher.error.templateNode", errorSource, templateName, errorMessage)); //$NON-NLS-N$

        this.errorSource = errorSource;
        this.templateName = templateName;
    }

    public String getErrorSource() {
        return this.errorSource;
    }

    public String getTemplateName() {
        return this.templateName;
    }

}
