/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.common;

import com.garvato.modelio.api.model.uml.behavior.state.IEvent;
import com.garvato.modelio.api.model.uml.statik.ICollaboration;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.utils.ObList;

public interface IBehavior extends INameSpace {
    ObList<IEvent> getEComponent();
    ObList<ICollaboration> getOwnedCollaboration();
    ObList<IBehaviorParameter> getParameter();
}
