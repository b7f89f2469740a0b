/*
 * Constant names for the tag types a document publisher document carries; as interface fields each
 * one is implicitly public, static and final.
 */
package com.garvato.documentpublisher.api;

/**
 * Names of the tag types used by the document publisher.
 */
public interface DocumentPublisherTagTypes {

    /**
     * The constant names repeat the stereotype and property path, but each value is only the
     * DocumentPublisher prefix and a property name, so any string comparison must use the value
     * and not the constant's name.
     */
    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_CONTENT = "DocumentPublisher.content";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_GENERATEDIAGRAM = "DocumentPublisher.generateDiagram";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_GROUPMODE = "DocumentPublisher.groupMode";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_NAME = "DocumentPublisher.name";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_REVISIONMODE = "DocumentPublisher.revisionMode";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_STYLESHEET = "DocumentPublisher.stylesheet";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_TARGETDIR = "DocumentPublisher.targetDir";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_TARGETFILE = "DocumentPublisher.targetFile";

    public final static String DOCUMENTPUBLISHER_DOCUMENT_DOCUMENTPUBLISHER_TEMPLATE = "DocumentPublisher.template";
}
