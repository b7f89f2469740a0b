/*
 * Labels model tree nodes with a name and an icon from the shared ImageManager. Model elements and
 * AdminArrayList groups show their own names; anything else shows empty text. Subclasses replace
 * getImage only, so this text rule applies to them too.
 */
package com.garvato.documentpublisher.gui.swt.models.labelProvider;

import com.garvato.documentpublisher.utils.AdminArrayList;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class ModelTreeLabelProvider implements ILabelProvider {

    @Override
    public void addListener(ILabelProviderListener arg0) {
        // Nothing to do
    }

    @Override
    public void dispose() {
        // Nothing to do
    }

    @Override
    public Image getImage(Object p_Object) {
        // ImageManager picks the icon from the object itself.
        return ImageManager.getInstance().getIcon(p_Object);
    }

    @Override
    public String getText(Object p_Object) {
        // Model elements and AdminArrayList groups show their names; any other object is labelled
        // with an empty string.
        if (p_Object instanceof IModelElement)
            return ((IModelElement) p_Object).getName();
        if (p_Object instanceof AdminArrayList)
            return ((AdminArrayList) p_Object).getName();
        return "";
    }

    @Override
    public boolean isLabelProperty(Object arg0, String arg1) {
        // False means property updates never trigger relabelling by themselves.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener arg0) {
        // Nothing to do
    }

}
