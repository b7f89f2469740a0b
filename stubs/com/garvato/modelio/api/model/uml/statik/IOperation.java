/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

import com.garvato.modelio.api.model.uml.behavior.common.IBehavior;
import com.garvato.modelio.api.utils.ObList;

public interface IOperation extends IFeature {
    ObList<ICollaboration> getExample();
    ObList<IParameter> getIO();
    ObList<IBehavior> getOwnedBehavior();
    ObList<ICollaborationUse> getOwnedCollaborationUse();
    ObList<IElementImport> getOwnedImport();
    ObList<IPackageImport> getOwnedPackageImport();
    IParameter getReturn();
    ObList<ITemplateParameter> getTemplate();
    ObList<ITemplateBinding> getTemplateInstanciation();
    ObList<IRaisedException> getThrown();
}
