/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils.exceptions;

/** No element of the given metaclass has the given identifier. */
public class ObElementNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public ObElementNotFoundException(String message) {
        super(message);
    }
}
