/* Stand-in for the host modeling tool: a transaction of its in-memory model. */
package com.garvato.modelio.host.model;

import com.garvato.modelio.api.model.ITransaction;

import java.util.ArrayList;
import java.util.List;

/** A named transaction holding the undo steps of the changes made while it is the innermost open one. */
final class Transaction implements ITransaction {
    final String name;
    final List<Runnable> undo = new ArrayList<Runnable>();

    Transaction(String name) {
        this.name = name;
    }

    void undoAll() {
        for (int i = undo.size() - 1; i >= 0; i--) {
            undo.get(i).run();
        }
        undo.clear();
    }

    @Override
    public String toString() {
        return "Transaction '" + name + "'";
    }
}
