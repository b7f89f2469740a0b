/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

/** What may be done with an element now. */
public interface IElementStatus {
    boolean isModifiable();

    boolean isCmsLocked();

    boolean hasUserWriteRight();
}
