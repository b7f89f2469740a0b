/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.paramEdition;

import com.garvato.modelio.api.module.IMdacConfiguration;

/**
 * A parameter whose text value is a file path.
 */
public class FileParameterModel extends StringParameterModel {
    public FileParameterModel(IMdacConfiguration configuration, String name, String label,
            String description, String defaultValue) {
        super(configuration, name, label, description, defaultValue);
    }
}
