/*
 * Exposes an array or an AbstractList as a flat set of viewer elements, converting lists to arrays
 * on each call.
 */
package com.garvato.documentpublisher.gui.swt.models.contentProvider;

import java.util.AbstractList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ArrayListContentProvider implements ITreeContentProvider {

    @Override
    public void dispose() {
        // Nothing to do
    }

    @Override
    public Object[] getChildren(Object p_Object) {
        // An array is returned as it is; any other type besides AbstractList yields null.
        if (p_Object instanceof Object[])
            return (Object[]) p_Object;
        if (p_Object instanceof AbstractList)
            return ((AbstractList<?>) p_Object).toArray();
        return null;
    }

    @Override
    public Object[] getElements(Object p_Object) {
        return getChildren(p_Object);
    }

    @Override
    public Object getParent(Object p_Object) {
        return null;
    }

    @Override
    public boolean hasChildren(Object p_Object) {
        // Only lists report children, so arrays passed as nodes are never offered for expansion.
        return p_Object instanceof AbstractList<?>;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Nothing to do
    }

}
