/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.interaction;

import com.garvato.modelio.api.model.uml.behavior.common.IBehavior;
import com.garvato.modelio.api.utils.ObList;

public interface IInteraction extends IBehavior {
    ObList<IGate> getFormalGate();
    ObList<IInteractionFragment> getFragment();
    ObList<ILifeline> getOwnedLine();
}
