package com.garvato.documentpublisher.gui.swt.composites.drop;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Contract for a dialog body: the host calls init before opening, then asks for the content area
 * and lets the object fill the button bar.
 */
public interface IModelioDialog {

    /**
     * Called to add buttons in the given parent composite.
     * 
     * @param parent
     *            parent composite (usually a button bar)
     */
    void addButtonsInButtonBar(Composite parent);

    /**
     * This method must construct, initialize and return the content area of the dialog.
     * 
     * @param parent
     *            This object must use it as its parent when created.
     * @return the control constructed and initialized by this object
     */
    Control createContentArea(Composite parent);

    /**
     * Called just before the dialog opening to let the object initialize .
     */
    void init();

}
