/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

/**
 * Lifecycle of a module, driven by the host.
 */
public interface IMdacSession {
    boolean start() throws MdacException;

    void stop() throws MdacException;

    boolean select() throws MdacException;
}
