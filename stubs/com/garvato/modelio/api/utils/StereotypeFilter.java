/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

/** Selects the model elements bearing the given stereotype. */
public class StereotypeFilter implements IObListFilter {
    private final String stereotypeName;

    public StereotypeFilter(String stereotypeName) {
        this.stereotypeName = stereotypeName;
    }

    @Override
    public boolean select(IElement element) {
        return element instanceof IModelElement && ((IModelElement) element).isStereotyped(stereotypeName);
    }
}
