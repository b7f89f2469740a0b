/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

import com.garvato.modelio.api.model.uml.behavior.common.IBehavior;
import com.garvato.modelio.api.model.uml.information.IInformationFlow;
import com.garvato.modelio.api.utils.ObList;

public interface INameSpace extends IModelTree {
    ObList<IInstance> getDeclared();
    ObList<IBehavior> getOwnedBehavior();
    ObList<ICollaborationUse> getOwnedCollaborationUse();
    ObList<IDataFlow> getOwnedDataFlow();
    ObList<IPackageImport> getOwnedPackageImport();
    ObList<IGeneralization> getParent();
    ObList<ITemplateParameter> getTemplate();
    ObList<ITemplateBinding> getTemplateInstanciation();
    ObList<IInformationFlow> getOwnedInformationFlow();
    ObList<IElementImport> getOwnedImport();
    ObList<IInterfaceRealization> getRealized();
}
