package com.garvato.documentpublisher.api;

/**
 * Names of the stereotypes used by the document publisher.
 */
public interface DocumentPublisherStereotypes {

    /**
     * Full stereotype names, qualified by the "DocumentPublisher." prefix.
     */
    public final static String DOCUMENTPUBLISHER_DOCUMENT = "DocumentPublisher.Document";

    public final static String DOCUMENTPUBLISHER_DOCUMENTFOLDER = "DocumentPublisher.DocumentFolder";
}
