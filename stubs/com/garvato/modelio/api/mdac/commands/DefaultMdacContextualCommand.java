/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.commands;

import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.ObList;

/**
 * A command that is active and accepted for any selection unless overridden.
 */
public abstract class DefaultMdacContextualCommand implements IMdacContextualCommand {
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
        return true;
    }

    @Override
    public boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac) {
        return true;
    }
}
