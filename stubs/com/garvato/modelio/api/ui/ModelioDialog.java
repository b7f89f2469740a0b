/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.ui;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The host's dialog base: a JFace title area dialog whose subclass builds the content area and
 * the buttons, and sets titles in init once the dialog is built.
 */
public abstract class ModelioDialog extends TitleAreaDialog {

    protected ModelioDialog(Shell parentShell) {
        super(parentShell);
    }

    public abstract Control createContentArea(Composite parent);

    public abstract void addButtonsInButtonBar(Composite parent);

    public abstract void init();

    public void setLogoImage(Image image) {
        setTitleImage(image);
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        init();
        return contents;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        createContentArea(area);
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        addButtonsInButtonBar(parent);
    }
}
