/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model;

/** A model transaction, opened by IModelingSession.createTransaction. */
public interface ITransaction {
}
