/*
 * Presents model elements as a tree by asking the ownership visitors for children and parents. An
 * AbstractList can serve as input or node and is shown as its items. hasChildren rebuilds the
 * child array and tests its length.
 */
package com.garvato.documentpublisher.gui.swt.models.contentProvider;

import com.garvato.documentpublisher.utils.modelio.visitors.OwnershipMetamodelChildrenVisitor;
import com.garvato.documentpublisher.utils.modelio.visitors.OwnershipMetamodelParentVisitor;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import java.util.AbstractList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ModelTreeContentProvider implements ITreeContentProvider {

    /**
     * Both visitors are created once per provider and reused for every call.
     */
    OwnershipMetamodelChildrenVisitor omcv = new OwnershipMetamodelChildrenVisitor();
    OwnershipMetamodelParentVisitor ompv = new OwnershipMetamodelParentVisitor();

    @Override
    public void dispose() {
        // Nothing to do
    }

    @Override
    public Object[] getChildren(Object p_Object) {
        // Elements delegate to the children visitor; lists are flattened; other types get null.
        if (p_Object instanceof IElement)
            return omcv.getChildren((IElement) p_Object);
        else if (p_Object instanceof AbstractList)
            return ((AbstractList<?>) p_Object).toArray();
        return null;
    }

    @Override
    public Object[] getElements(Object p_Object) {
        return getChildren(p_Object);
    }

    @Override
    public Object getParent(Object p_Object) {
        if (p_Object instanceof IElement)
            return ompv.getParent((IElement) p_Object);
        return null;
    }

    @Override
    public boolean hasChildren(Object p_Object) {
        // Computes the full child array on every query, so its cost follows the visitor's.
        if (getChildren(p_Object).length > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Nothing to do
    }

}
