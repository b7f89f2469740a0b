/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

import com.garvato.modelio.api.model.uml.infrastructure.ISubstitution;
import com.garvato.modelio.api.utils.ObList;

public interface IClassifier extends INameSpace {
    ObList<IBindableInstance> getInternalStructure();
    ObList<IFeature> getPart();
    <T extends IFeature> ObList<T> getPart(Class<T> metaclass);
    ObList<ISubstitution> getSubstitued();
}
