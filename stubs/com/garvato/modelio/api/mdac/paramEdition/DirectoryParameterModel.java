/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.paramEdition;

import com.garvato.modelio.api.module.IMdacConfiguration;

/**
 * A parameter whose text value is a directory path.
 */
public class DirectoryParameterModel extends StringParameterModel {
    public DirectoryParameterModel(IMdacConfiguration configuration, String name, String label,
            String description, String defaultValue) {
        super(configuration, name, label, description, defaultValue);
    }
}
