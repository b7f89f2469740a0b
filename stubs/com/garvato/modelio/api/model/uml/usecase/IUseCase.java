/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.usecase;

import com.garvato.modelio.api.model.uml.statik.IGeneralClass;
import com.garvato.modelio.api.utils.ObList;

public interface IUseCase extends IGeneralClass {
    ObList<IExtensionPoint> getOwnedExtension();
}
