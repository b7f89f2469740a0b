/*
 * Supplies a tree whose root is a DocumentModel and whose nodes are artifacts with their owned
 * artifacts beneath. inputChanged stores the model in source, and getChildren reads the root's
 * children from that stored model rather than from its argument. The model's embedded artifacts
 * report the model as parent, and a nested artifact the artifact that owns it.
 */
package com.garvato.documentpublisher.gui.swt.models.contentProvider;

import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class EmbeddedContentProvider implements ITreeContentProvider {

    /**
     * Set only by inputChanged when the new input is a DocumentModel; an input of another type
     * leaves the previous model in place.
     */
    DocumentModel source;

    @Override
    public void dispose() {
        // nothing to do

    }

    @Override
    public Object[] getChildren(Object p_Object) {
        if (p_Object instanceof DocumentModel) {
            // Reads the stored source, not p_Object, so inputChanged must have received a
            // DocumentModel before the root is expanded.
            return source.getEmbedded().toArray();
        } else if (p_Object instanceof IArtifact) {
            IArtifact e = ((IArtifact) p_Object);
            AbstractList<Object> obj = new ArrayList<Object>();
            // Elements that getOwnedElement yields for IArtifact.class are copied into a fresh
            // list on every call.
            for (IModelElement element : e.getOwnedElement(IArtifact.class))
                obj.add(element);
            return obj.toArray();
        }
        // Other node types get an empty array rather than null, so hasChildren can always read a
        // length.
        return Collections.emptyList().toArray();
    }

    @Override
    public Object[] getElements(Object p_Object) {
        return getChildren(p_Object);
    }

    @Override
    public Object getParent(Object p_Object) {
        if (!p_Object.equals(source)) {
            if (p_Object instanceof IArtifact && !source.getEmbedded().contains(p_Object)) {
                return ((IArtifact) p_Object).getOwner();
            }
            return source;
        }
        return null;
    }

    @Override
    public boolean hasChildren(Object p_Object) {
        // Builds the whole child list just to test whether it is empty.
        return getChildren(p_Object).length > 0;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        if (newInput instanceof DocumentModel) {
            source = (DocumentModel) newInput;

        }
    }

}
