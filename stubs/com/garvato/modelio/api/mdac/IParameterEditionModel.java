/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

/**
 * The module's parameters, by group, as the host's parameter editor shows them.
 */
public interface IParameterEditionModel {
}
