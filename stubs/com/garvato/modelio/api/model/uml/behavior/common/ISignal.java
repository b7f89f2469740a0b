/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.common;

import com.garvato.modelio.api.model.uml.statik.IClassifier;

public interface ISignal extends IClassifier {
}
