/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.paramEdition;

import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.IParameterEditionModel;

import java.util.ArrayList;
import java.util.List;

public class ParametersEditionModel implements IParameterEditionModel {
    private final List<ParameterGroupModel> groups = new ArrayList<ParameterGroupModel>();

    public ParametersEditionModel(IMdac mdac) {
    }

    public void addGroup(ParameterGroupModel group) {
        groups.add(group);
    }

    public List<ParameterGroupModel> getGroups() {
        return groups;
    }
}
