/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.module;

import java.io.File;

/**
 * A module's configuration as the host gives it: its parameters, its resources folder and the
 * project space.
 */
public interface IMdacConfiguration {
    String getParameterValue(String name);

    void setParameterValue(String name, String value);

    File getModuleResourcesPath();

    File getProjectSpacePath();
}
