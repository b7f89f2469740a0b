/*
 * Lists the rows of the revision table by turning an AbstractList input into an array.
 */
package com.garvato.documentpublisher.gui.swt.models.contentProvider;

import java.util.AbstractList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class RevisionContentProvider implements IStructuredContentProvider {

    @Override
    public void dispose() {
        // Nothing to do
    }

    @Override
    public Object[] getElements(Object elt) {
        // Only AbstractList inputs give rows; any other input yields null.
        if (elt instanceof AbstractList<?>)
            return ((AbstractList<?>) elt).toArray();
        return null;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Nothing to do
    }

}
