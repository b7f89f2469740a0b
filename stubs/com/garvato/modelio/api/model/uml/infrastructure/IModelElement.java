/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

import com.garvato.modelio.api.model.diagrams.IAbstractDiagram;
import com.garvato.modelio.api.utils.ObList;

public interface IModelElement extends IElement {
    String getName();
    void setName(String name);
    boolean isStereotyped(String stereotypeName);
    ObList<ITaggedValue> getTag();
    ObList<INote> getDescriptor();
    ObList<IAbstractDiagram> getproduct();
    ObList<IDependency> getDependsOnDependency();
}
