/*
 * Labels the document content choices, the ITemplate.DocumentContent constants, with a localized
 * text and an icon. Text comes from DocumentPublisherMessages keyed by constant, and images from
 * the shared ImageManager. Listeners are not kept, so the provider never signals label changes.
 */
package com.garvato.documentpublisher.gui.swt.models.labelProvider;

import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class DocumentContentLabelProvider implements ILabelProvider {

    @Override
    public void addListener(ILabelProviderListener listener) {
        // Nothing to do
    }

    @Override
    public void dispose() {
        // Nothing to do
    }

    @Override
    public Image getImage(Object p_Object) {
        Image res;
        if (p_Object instanceof ITemplate.DocumentContent) {
            // A content constant is looked up by its toString name; any other object is passed to
            // ImageManager unchanged.
            res = ImageManager.getInstance().getIcon(((ITemplate.DocumentContent) p_Object).toString());
        } else {
            res = ImageManager.getInstance().getIcon(p_Object);
        }
        return res;
    }

    @Override
    public String getText(Object p_Object) {
        // Stays empty for objects that are not content constants and for constants without a case.
        String ret = "";

        if (p_Object instanceof ITemplate.DocumentContent) {
            // Each of the five constants maps to its own message key, so a new constant needs a
            // key and a case here.
            switch ((ITemplate.DocumentContent) p_Object) {
                case REV:
                    ret = DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.rev");
                    break;
                case TOC:
                    ret = DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.toc");
                    break;
                case TOF:
                    ret = DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.tof");
                    break;
                case TOT:
                    ret = DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.tot");
                    break;
                case CONTENT:
                    ret = DocumentPublisherMessages.getString("documentPublisher.gui.swt.content.content");
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    public boolean isLabelProperty(Object arg0, String arg1) {
        // Returning false tells the viewer no property change requires relabelling.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener arg0) {
        // Nothing to do

    }

}
