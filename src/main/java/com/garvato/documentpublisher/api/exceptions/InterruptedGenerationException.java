package com.garvato.documentpublisher.api.exceptions;

/**
 * Exception use when the user has canceled the generation.
 */
public class InterruptedGenerationException extends InterruptedException {
}
