package com.garvato.documentpublisher.engine.generation;

/**
 * Generic Exception for the document generation of document publisher.
 */
public class DocumentPublisherGenerationException extends Exception
{
    /**
     * Carries only a message, with no cause attached.
     */
    public DocumentPublisherGenerationException(String msg)
    {
        super(msg);
    }
}
