/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.diagrams;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.utils.ObList;

public interface IDiagramSet extends IModelElement {
    ObList<IDiagramSet> getSub();
    IDiagramSet getParent();
}
