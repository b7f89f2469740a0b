/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

import com.garvato.modelio.api.modelio.Version;

import java.util.Map;

/**
 * Lifecycle of a module, driven by the host.
 */
public interface IMdacSession {
    boolean start() throws MdacException;

    void stop() throws MdacException;

    boolean select() throws MdacException;

    void upgrade(Version oldVersion, Map<String, String> oldParameters) throws MdacException;
}
