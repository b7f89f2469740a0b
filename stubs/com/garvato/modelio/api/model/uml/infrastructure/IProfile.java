/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.utils.ObList;

public interface IProfile extends IModelTree {
    ObList<IStereotype> getDefinedStereotype();
    ObList<IMetaclassReference> getOwnedReference();
}
