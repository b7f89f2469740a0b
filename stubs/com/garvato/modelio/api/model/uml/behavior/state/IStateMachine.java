/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.state;

import com.garvato.modelio.api.model.uml.behavior.common.IBehavior;
import com.garvato.modelio.api.utils.ObList;

public interface IStateMachine extends IBehavior {
    IRegion getTop();
    ObList<IEntryPointPseudoState> getEntryPoint();
    ObList<IExitPointPseudoState> getExitPoint();
}
