/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.behavior.state;

public interface IDeepHistoryPseudoState extends IAbstractPseudoState {
}
