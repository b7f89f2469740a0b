/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.commands;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import java.util.List;

/**
 * A named module action offered on elements of the allowed metaclasses.
 */
public interface IMdacAction {
    void addAllowedMetaclass(Class<? extends IElement> metaclass);

    List<Class<? extends IElement>> getAllowedMetaclasses();

    String getName();

    IMdacContextualCommand getCommand();
}
