/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.ui.dnd;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop listener for model elements: offers a move while model elements are dragged over, and
 * hands a drop to the client when it accepts the elements.
 */
public class EditorDropListener extends DropTargetAdapter {
    private final IEditorDropClient client;

    public EditorDropListener(IEditorDropClient client) {
        this.client = client;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        event.detail = DND.DROP_NONE;
        for (TransferData type : event.dataTypes) {
            if (ModelElementTransfer.getInstance().isSupportedType(type)) {
                event.currentDataType = type;
                event.detail = DND.DROP_MOVE;
                break;
            }
        }
    }

    @Override
    public void dragOperationChanged(DropTargetEvent event) {
        dragEnter(event);
    }

    @Override
    public void drop(DropTargetEvent event) {
        if (event.data instanceof IElement[] && client.acceptDroppedElements((IElement[]) event.data)) {
            client.setDroppedElements((IElement[]) event.data);
        } else {
            event.detail = DND.DROP_NONE;
        }
    }
}
