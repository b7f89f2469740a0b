/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.ui.dnd;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Drop handling on Linux: each control added gets an SWT drop target (its existing one when it
 * has one) with the listener and the transfers set here.
 */
public class LinuxDropTarget {
    private final int operations;
    private final List<DropTarget> targets = new ArrayList<DropTarget>();
    private Transfer[] transfers = new Transfer[0];

    public LinuxDropTarget(Composite parent, int operations) {
        this.operations = operations;
    }

    public void addDropListener(Control control, DropTargetListener listener) {
        DropTarget target = (DropTarget) control.getData(DND.DROP_TARGET_KEY);
        if (target == null) {
            target = new DropTarget(control, operations);
        }
        target.setTransfer(transfers);
        target.addDropListener(listener);
        targets.add(target);
    }

    public void setTransfer(Transfer[] transfers) {
        this.transfers = transfers;
        for (DropTarget target : targets) {
            target.setTransfer(transfers);
        }
    }
}
