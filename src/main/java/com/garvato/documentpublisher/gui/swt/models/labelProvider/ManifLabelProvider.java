/*
 * Gives model tree icons in color for elements the DocumentModel manifests and in gray for the
 * others, keeping the inherited text.
 */
package com.garvato.documentpublisher.gui.swt.models.labelProvider;

import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.swt.graphics.Image;

public class ManifLabelProvider extends ModelTreeLabelProvider {

    DocumentModel model;

    public ManifLabelProvider(DocumentModel m) {
        model = m;
    }

    @Override
    public Image getImage(Object p_Object) {
        // The model is asked on every call, so icons follow the current manifestation state
        // without caching.
        if(model.manifests(p_Object)){
            return ImageManager.getInstance().getIcon(p_Object);
        } else {
            return ImageManager.getInstance().getGrayIcon(p_Object);
        }
    }
}
