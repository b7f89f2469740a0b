/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.module;

/**
 * What a module offers to other modules.
 */
public interface IPeerMdac {
    IMdacConfiguration getConfiguration();
}
