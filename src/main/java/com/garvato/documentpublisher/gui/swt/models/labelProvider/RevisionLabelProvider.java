/*
 * Fills the cells of the revision table from a Revision, one field per column index. The column
 * order, number, author, date and description, matches the order RevisionCellModifier uses for
 * editing, so both must change together. No column shows an image.
 */
package com.garvato.documentpublisher.gui.swt.models.labelProvider;

import com.garvato.documentpublisher.api.template.Revision;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class RevisionLabelProvider implements ITableLabelProvider {

    @Override
    public void addListener(ILabelProviderListener arg0) {
        // Nothing to do

    }

    @Override
    public void dispose() {
        // Nothing to do

    }

    @Override
    public Image getColumnImage(Object arg0, int arg1) {
        return null;
    }

    @Override
    public String getColumnText(Object elt, int col) {
        // The element is cast without a check, so the table's input must hold only Revision
        // objects.
        Revision revision = (Revision) elt;
        String text = "";
        // A column index outside 0 to 3 falls through and shows empty text; for example, index 2
        // returns the revision date.
        switch (col) {
            case 0:
                text = revision.getRevisionNumber();
                break;
            case 1:
                text = revision.getAuthor();
                break;
            case 2:
                text = revision.getRevisionDate();
                break;
            case 3:
                text = revision.getDescription();
                break;
        }
        return text;
    }

    @Override
    public boolean isLabelProperty(Object arg0, String arg1) {
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener arg0) {
        // Nothing to do
    }

}
