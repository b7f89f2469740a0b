/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.commands;

import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.ObList;

/**
 * What an action runs on the selected elements: the host shows it when isActiveFor and accept
 * both hold, and calls actionPerformed when the user picks it.
 */
public interface IMdacContextualCommand {
    boolean accept(ObList<IElement> selectedElements, IMdac mdac);

    boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac);

    void actionPerformed(ObList<IElement> selectedElements, IMdac mdac);
}
