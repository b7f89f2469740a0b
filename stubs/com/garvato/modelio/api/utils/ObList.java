/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of model elements with selection by metaclass and by filter. The stand-in's element getters
 * return a fresh ObList on each call, so a caller may change the model while iterating one.
 */
public class ObList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    public ObList() {
    }

    public ObList(Collection<? extends T> items) {
        super(items);
    }

    /** The items that are instances of the given metaclass, in order. */
    public <S> ObList<S> select(Class<S> metaclass) {
        ObList<S> ret = new ObList<S>();
        for (T item : this) {
            if (metaclass.isInstance(item)) {
                ret.add(metaclass.cast(item));
            }
        }
        return ret;
    }

    /** The items (elements) the filter selects, in order. */
    public ObList<T> select(IObListFilter filter) {
        ObList<T> ret = new ObList<T>();
        for (T item : this) {
            if (item instanceof IElement && filter.select((IElement) item)) {
                ret.add(item);
            }
        }
        return ret;
    }
}
