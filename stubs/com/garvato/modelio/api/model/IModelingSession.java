/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.exceptions.ObElementNotFoundException;

/** The modeling session: the model, its transactions and the lookup of elements. */
public interface IModelingSession {
    IUmlModel getModel();

    /** The requirement model, or null when the project has none. */
    IAnalystModel getRequirementModel();

    ITransaction createTransaction(String name);

    void commit(ITransaction transaction);

    void rollback(ITransaction transaction);

    IElement findElementById(String metaclassName, String identifier) throws ObElementNotFoundException;
}
