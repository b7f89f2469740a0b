/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

/** No loaded profile declares a stereotype of the given name. */
public class StereotypeNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public StereotypeNotFoundException(String message) {
        super(message);
    }
}
