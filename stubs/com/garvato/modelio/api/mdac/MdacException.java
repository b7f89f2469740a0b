/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

public class MdacException extends Exception {
    private static final long serialVersionUID = 1L;
}
