/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.paramEdition;

import com.garvato.modelio.api.mdac.IParameterModel;

import java.util.ArrayList;
import java.util.List;

public class ParameterGroupModel {
    private final String name;
    private final List<IParameterModel> parameters = new ArrayList<IParameterModel>();

    public ParameterGroupModel(String name, String label) {
        this.name = name;
    }

    public void addParameter(IParameterModel parameter) {
        parameters.add(parameter);
    }

    public String getName() {
        return name;
    }

    public List<IParameterModel> getParameters() {
        return parameters;
    }
}
