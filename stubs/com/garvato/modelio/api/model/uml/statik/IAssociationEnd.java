/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

import com.garvato.modelio.api.utils.ObList;

public interface IAssociationEnd extends IFeature {
    ObList<IAttribute> getQualifier();
    ObList<IAssociationEnd> getOppositeEnds();
    ObAggregationKindEnum getAggregation();
    String getMultiplicityMax();
    boolean isNavigable();
}
