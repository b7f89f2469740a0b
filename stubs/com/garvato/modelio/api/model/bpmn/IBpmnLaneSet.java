/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.bpmn;

import com.garvato.modelio.api.utils.ObList;

public interface IBpmnLaneSet extends IBpmnBaseElement {
    ObList<IBpmnLane> getLane();
}
