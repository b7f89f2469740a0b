/*
 * Checked exception for an invalid template; the bare constructor passes an empty message.
 */
package com.garvato.documentpublisher.api.exceptions;

public class InvalidTemplateException extends Exception {

    public InvalidTemplateException() {
        super("");
    }

    public InvalidTemplateException(String msg) {
        super(msg);
    }

}
