/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

/** No loaded profile declares a note type of the given name. */
public class NoteTypeNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public NoteTypeNotFoundException(String message) {
        super(message);
    }
}
