/*
 * Supplies a tree whose root is a DocumentModel and whose nodes are artifacts, each listing the
 * elements its manifestations use. inputChanged stores the model in source, and getChildren reads
 * the root's children from that stored model rather than from its argument. Every node other than
 * the stored model reports the model as parent.
 */
package com.garvato.documentpublisher.gui.swt.models.contentProvider;

import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ManifestationContentProvider implements ITreeContentProvider {

    /**
     * Set only by inputChanged when the new input is a DocumentModel; inputs of other types keep
     * the previous model.
     */
    DocumentModel source;

    @Override
    public void dispose() {
        // nothing to do

    }

    @Override
    public Object[] getChildren(Object p_Object) {
        if (p_Object instanceof DocumentModel) {
            // Uses the stored source, so inputChanged must have received a DocumentModel before
            // the root is expanded.
            return source.getManifestations().toArray();
        } else if (p_Object instanceof IArtifact) {
            IArtifact e = ((IArtifact) p_Object);
            AbstractList<Object> obj = new ArrayList<Object>();
            // Each child is the utilized element of a manifestation, not the manifestation itself.
            for (IManifestation element : e.getUtilized())
                obj.add(element.getUtilizedElement());
            return obj.toArray();
        }
        // Non-artifact nodes get an empty array, never null, which keeps hasChildren's length test
        // valid.
        return Collections.emptyList().toArray();
    }

    @Override
    public Object[] getElements(Object p_Object) {
        return getChildren(p_Object);
    }

    @Override
    public Object getParent(Object p_Object) {
        // Any node except the stored model reports the model as parent.
        if (!p_Object.equals(source)) {
            return source;
        }
        return null;
    }

    @Override
    public boolean hasChildren(Object p_Object) {
        return getChildren(p_Object).length > 0;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        if (newInput instanceof DocumentModel) {
            source = (DocumentModel) newInput;

        }
    }

}
