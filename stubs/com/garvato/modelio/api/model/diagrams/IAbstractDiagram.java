/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.diagrams;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

public interface IAbstractDiagram extends IModelElement {
    IModelElement getOrigin();
}
