/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.activity;

import com.garvato.modelio.api.utils.ObList;

public interface IExpansionRegion extends IStructuredActivityNode {
    ObList<IExpansionNode> getInputElement();
    ObList<IExpansionNode> getOutputElement();
}
