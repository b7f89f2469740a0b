/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.interaction;

import com.garvato.modelio.api.utils.ObList;

public interface IInteractionUse extends IInteractionFragment {
    ObList<IGate> getActualGate();
}
