/*
 * Checked exception for an unimplemented output format, with or without a message.
 */
package com.garvato.documentpublisher.api.exceptions;

public class FormatNotImplementedException extends Exception {

    public FormatNotImplementedException() {
        super();
    }

    public FormatNotImplementedException(String msg) {
        super(msg);
    }
}
