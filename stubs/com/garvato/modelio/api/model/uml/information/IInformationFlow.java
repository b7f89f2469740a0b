/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.information;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

public interface IInformationFlow extends IModelElement {
}
