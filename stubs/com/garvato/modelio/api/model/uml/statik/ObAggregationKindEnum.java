/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

/** Aggregation kind of an association end; the first constant is the default. */
public enum ObAggregationKindEnum {
    KIND_IS_ASSOCIATION,
    KIND_IS_COMPOSITION
}
