/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.information;

import com.garvato.modelio.api.model.uml.statik.IClassifier;

public interface IInformationItem extends IClassifier {
}
