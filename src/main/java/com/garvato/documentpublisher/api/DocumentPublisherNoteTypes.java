package com.garvato.documentpublisher.api;

/**
 * Names of the note types used by the document publisher.
 */
public interface DocumentPublisherNoteTypes {

    /**
     * The constant name carries a stereotype-style prefix that the string value itself leaves out.
     */
    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_PROPERTIES = "DocumentPublisher.properties";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_REVISIONHISTORY = "DocumentPublisher.revisionHistory";
}
