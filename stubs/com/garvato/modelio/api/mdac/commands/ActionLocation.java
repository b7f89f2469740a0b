/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.commands;

/**
 * Where the host offers a module action.
 */
public enum ActionLocation {
    property,
    contextualpopup;
}
