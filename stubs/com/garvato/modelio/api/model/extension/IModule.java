/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.extension;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.IProfile;
import com.garvato.modelio.api.utils.ObList;

public interface IModule extends IModelElement {
    ObList<IProfile> getOwnedProfile();
}
