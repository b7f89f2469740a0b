/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.activity;

import com.garvato.modelio.api.utils.ObList;

public interface IActivityAction extends IActivityNode {
    ObList<IInputPin> getInput();
    ObList<IOutputPin> getOutput();
    ObList<IExceptionHandler> getHandler();
}
