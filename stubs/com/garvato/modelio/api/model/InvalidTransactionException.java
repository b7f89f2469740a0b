/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model;

/** The transaction given to commit or rollback is not the session's innermost open one. */
public class InvalidTransactionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidTransactionException(String message) {
        super(message);
    }
}
