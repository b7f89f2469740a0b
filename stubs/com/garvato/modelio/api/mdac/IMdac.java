/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

import com.garvato.modelio.api.modelio.Version;
import com.garvato.modelio.api.module.IMdacConfiguration;
import com.garvato.modelio.api.module.IPeerMdac;

import javax.script.ScriptEngine;

/**
 * A module as the host sees it.
 */
public interface IMdac {
    IMdacConfiguration getConfiguration();

    String getName();

    Version getVersion();

    ScriptEngine getJythonEngine();

    IPeerMdac getPeerMdac();

    IMdacSession getSession();

    IParameterEditionModel getParametersEditionModel();

    String getMdacImage();

    void init();
}
