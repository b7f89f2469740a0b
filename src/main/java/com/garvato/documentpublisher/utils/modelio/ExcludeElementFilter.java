/*
 * Filter for ObList selections that keeps every element except the one given at construction,
 * comparing with that element's equals.
 */
package com.garvato.documentpublisher.utils.modelio;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.IObListFilter;

public class ExcludeElementFilter implements IObListFilter {

    private IElement eltToExclude;

    public ExcludeElementFilter(IElement eltToExclude) {
        this.eltToExclude = eltToExclude;
    }

    @Override
    public boolean select(IElement eltToFilter) {
        return !eltToExclude.equals(eltToFilter);
    }

}
