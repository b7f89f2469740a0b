/*
 * Gives model tree icons in color for elements the DocumentModel embeds and in gray for the rest,
 * keeping the inherited text.
 */
package com.garvato.documentpublisher.gui.swt.models.labelProvider;

import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.swt.graphics.Image;

public class EmbeddedLabelProvider extends ModelTreeLabelProvider {

    DocumentModel model;

    public EmbeddedLabelProvider(DocumentModel m) {
        model = m;
    }

    @Override
    public Image getImage(Object p_Object) {
        // The model is queried on every paint, so the icon follows the current embedding without a
        // cache.
        if(model.embeds(p_Object)){
            return ImageManager.getInstance().getIcon(p_Object);
        } else {
            return ImageManager.getInstance().getGrayIcon(p_Object);
        }
    }
}
