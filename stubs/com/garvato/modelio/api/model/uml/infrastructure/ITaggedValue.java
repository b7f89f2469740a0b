/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

import com.garvato.modelio.api.utils.ObList;

public interface ITaggedValue extends IModelElement {
    ITagType getDefinition();
    ObList<ITagParameter> getActual();
    void removeActual(ITagParameter parameter);
    ITagParameter getQualifier();
    IModelElement getAnnoted();
}
