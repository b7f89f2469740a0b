/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.utils.ObList;

public interface IModelTree extends IModelElement {
    IModelTree getOwner();
    void setOwner(IModelTree owner);
    ObList<IModelTree> getOwnedElement();
    <T extends IModelTree> ObList<T> getOwnedElement(Class<T> metaclass);
}
