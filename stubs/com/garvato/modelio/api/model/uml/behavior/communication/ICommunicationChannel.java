/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.communication;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.utils.ObList;

public interface ICommunicationChannel extends IModelElement {
    ObList<ICommunicationMessage> getInvertedMessage();
    ObList<ICommunicationMessage> getSentMessage();
}
