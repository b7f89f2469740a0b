/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.paramEdition;

import com.garvato.modelio.api.mdac.IParameterModel;
import com.garvato.modelio.api.module.IMdacConfiguration;

/**
 * A parameter edited as text; its value lives in the module configuration under its name.
 */
public class StringParameterModel implements IParameterModel {
    private final String name;

    public StringParameterModel(IMdacConfiguration configuration, String name, String label,
            String description, String defaultValue) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
