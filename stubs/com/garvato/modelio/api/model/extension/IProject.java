/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.extension;

import com.garvato.modelio.api.model.diagrams.IDiagramSet;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.utils.ObList;

public interface IProject extends IModelElement {
    IPackage getModel();
    ObList<IModule> getInstalled();
    IDiagramSet getDiagramRoot();
}
