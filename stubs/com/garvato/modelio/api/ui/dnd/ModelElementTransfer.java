/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.ui.dnd;

import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.modelio.Modelio;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drag and drop of model elements (IElement[]). An element travels as its metaclass name and
 * identifier, one line each, and is found again in the modeling session on the drop side;
 * elements it no longer holds are left out.
 */
public class ModelElementTransfer extends ByteArrayTransfer {
    private static final String TYPE_NAME = "ModelElementTransfer";
    private static final int TYPE_ID = registerType(TYPE_NAME);
    private static final ModelElementTransfer INSTANCE = new ModelElementTransfer();

    private ModelElementTransfer() {
    }

    public static ModelElementTransfer getInstance() {
        return INSTANCE;
    }

    @Override
    protected int[] getTypeIds() {
        return new int[] { TYPE_ID };
    }

    @Override
    protected String[] getTypeNames() {
        return new String[] { TYPE_NAME };
    }

    @Override
    protected boolean validate(Object object) {
        return object instanceof IElement[];
    }

    @Override
    protected void javaToNative(Object object, TransferData transferData) {
        if (!validate(object) || !isSupportedType(transferData)) {
            return;
        }
        StringBuilder b = new StringBuilder();
        for (IElement e : (IElement[]) object) {
            b.append(e.getMetaclassName()).append('\t').append(e.getIdentifier()).append('\n');
        }
        super.javaToNative(b.toString().getBytes(StandardCharsets.UTF_8), transferData);
    }

    @Override
    protected Object nativeToJava(TransferData transferData) {
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        if (bytes == null) {
            return null;
        }
        IModelingSession session = Modelio.getInstance().getModelingSession();
        List<IElement> elements = new ArrayList<IElement>();
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.split("\t");
            if (parts.length == 2) {
                try {
                    elements.add(session.findElementById(parts[0], parts[1]));
                } catch (Exception e) {
                    // not in the session any more
                }
            }
        }
        return elements.toArray(new IElement[elements.size()]);
    }
}
