/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.interaction;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

public interface ILifeline extends IModelElement {
    IPartDecomposition getDecomposedAs();
}
