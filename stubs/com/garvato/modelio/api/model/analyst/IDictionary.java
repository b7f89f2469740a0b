/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.analyst;

import com.garvato.modelio.api.utils.ObList;

public interface IDictionary extends IDictionaryElement {
    IPropertySet getDefaultSet();
    ObList<IDictionaryElement> getOwned();
    int cardOwned();
}
