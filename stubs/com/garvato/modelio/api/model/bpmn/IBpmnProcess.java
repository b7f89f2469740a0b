/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.bpmn;

import com.garvato.modelio.api.utils.ObList;

public interface IBpmnProcess extends IBpmnRootElement {
    ObList<IBpmnLaneSet> getLaneSet();
    ObList<IBpmnResourceRole> getResource();
    ObList<IBpmnArtifact> getArtifact();
    ObList<IBpmnFlowElement> getFlowElement();
}
