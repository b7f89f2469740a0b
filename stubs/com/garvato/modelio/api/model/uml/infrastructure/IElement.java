/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;

public interface IElement {
    String getIdentifier();
    String getMetaclassName();
    IElementStatus getElementStatus();
    boolean isValid();
    Object accept(DefaultMetamodelVisitor visitor);
}
