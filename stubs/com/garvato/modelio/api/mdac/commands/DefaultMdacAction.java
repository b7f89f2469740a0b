/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.commands;

import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an action's name and command, and the metaclasses it is offered on.
 */
public class DefaultMdacAction implements IMdacAction {
    private final String name;
    private final IMdacContextualCommand command;
    private final List<Class<? extends IElement>> allowedMetaclasses = new ArrayList<Class<? extends IElement>>();

    public DefaultMdacAction(IMdac mdac, String name, String label, String tooltip, String bitmap,
            String slot, String slotImage, boolean flag1, boolean flag2, IMdacContextualCommand command) {
        this.name = name;
        this.command = command;
    }

    @Override
    public void addAllowedMetaclass(Class<? extends IElement> metaclass) {
        allowedMetaclasses.add(metaclass);
    }

    @Override
    public List<Class<? extends IElement>> getAllowedMetaclasses() {
        return allowedMetaclasses;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IMdacContextualCommand getCommand() {
        return command;
    }
}
