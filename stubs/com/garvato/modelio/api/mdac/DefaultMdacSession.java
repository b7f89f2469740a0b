/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

import com.garvato.modelio.api.modelio.Version;

import java.util.Map;

/**
 * Default lifecycle: every step succeeds and does nothing.
 */
public class DefaultMdacSession implements IMdacSession {
    protected IMdac mdac;

    public DefaultMdacSession(IMdac mdac) {
        this.mdac = mdac;
    }

    public static boolean install(String objingPath, String mdaplugsPath) throws MdacException {
        return true;
    }

    @Override
    public boolean start() throws MdacException {
        return true;
    }

    @Override
    public void stop() throws MdacException {
    }

    @Override
    public boolean select() throws MdacException {
        return true;
    }

    public void upgrade(Version oldVersion, Map<String, String> oldParameters) throws MdacException {
    }
}
