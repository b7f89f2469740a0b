/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

/**
 * One module parameter shown in the host's parameter editor.
 */
public interface IParameterModel {
    String getName();
}
