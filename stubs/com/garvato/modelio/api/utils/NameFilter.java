/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

/** Selects the model elements with exactly the given name. */
public class NameFilter implements IObListFilter {
    private final String name;

    public NameFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean select(IElement element) {
        return element instanceof IModelElement && name != null && name.equals(((IModelElement) element).getName());
    }
}
