/*
 * Title-area dialog of the module's screens. The banner holds two images: the message image on the
 * left of the message (information, warning, error) and, on the right, the title image that
 * subclasses give with setTitleRightImage, usually from their constructor, before the dialog is
 * created. DialogManager keeps track of these dialogs to close them when the module stops.
 */
package com.garvato.documentpublisher.gui.swt;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class DoubleImageTitleAreaDialog extends TitleAreaDialog {

    public DoubleImageTitleAreaDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Sets the image shown on the right of the banner; before the dialog is created the image is
     * kept for the banner to come.
     */
    public void setTitleRightImage(Image image) {
        setTitleImage(image);
    }
}
