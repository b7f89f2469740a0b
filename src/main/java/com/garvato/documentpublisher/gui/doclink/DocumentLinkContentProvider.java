package com.garvato.documentpublisher.gui.doclink;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the document link edition Tree
 *
 */
public class DocumentLinkContentProvider implements ITreeContentProvider {
    /**
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
        // nop
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object,
     *      java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // nop
    }

    /**
     * The entries of a list input (the dialog's notes), none for another input.
     */
    public Object[] getElements(Object inputElement) {
        return inputElement instanceof List ? ((List<?>) inputElement).toArray() : new Object[0];
    }

    public Object[] getChildren(Object parentElement) {
        return new Object[0];
    }

    public Object getParent(Object element) {
        return null;
    }

    public boolean hasChildren(Object element) {
        return false;
    }
}
