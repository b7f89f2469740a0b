/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.propertiesPage;

import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.ObList;

/**
 * A module page of the host's property view: update fills the table for the selection, and
 * changeProperty writes back the row the user edited (rows counted from 1).
 */
public abstract class AbstractMdacPropertyPage {
    public AbstractMdacPropertyPage(IMdac mdac, String name, String label, String bitmap) {
    }

    public abstract void update(ObList<IElement> selectedElements, IMdacPropertyTable table);

    public abstract void changeProperty(ObList<IElement> selectedElements, int row, String value);
}
