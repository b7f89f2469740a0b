/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;

/** Selects elements of an ObList. */
public interface IObListFilter {
    boolean select(IElement element);
}
