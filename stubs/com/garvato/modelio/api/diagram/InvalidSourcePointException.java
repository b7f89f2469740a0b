/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.diagram;

public class InvalidSourcePointException extends Exception {
    private static final long serialVersionUID = 1L;
}
