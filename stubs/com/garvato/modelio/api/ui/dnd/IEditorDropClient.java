/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.ui.dnd;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;

/**
 * A widget that takes model elements dropped on it: acceptDroppedElements decides, and
 * setDroppedElements receives an accepted drop.
 */
public interface IEditorDropClient {
    boolean acceptDroppedElements(IElement[] elements);

    void setDroppedElements(IElement[] elements);
}
