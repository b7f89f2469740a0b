package com.garvato.documentpublisher.gui;

import com.garvato.documentpublisher.gui.swt.DoubleImageTitleAreaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class DialogManager allow to references DoubleImageTitleAreaDialog to close them on demand.
 */
public class DialogManager {

    /**
     * A single shared instance holds every registered dialog for the whole application.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    private List<DoubleImageTitleAreaDialog> openedDialogs = new ArrayList<>();

    /**
     * Instantiates a new dialog manager.
     */
    private DialogManager() {
    }

    /**
     * Gets the single instance of DialogManager.
     *
     * @return single instance of DialogManager
     */
    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Register dialog.
     *
     * @param dialog the dialog
     */
    public void registerDialog(DoubleImageTitleAreaDialog dialog) {
        openedDialogs.add(dialog);
    }

    /**
     * Unregister dialog.
     *
     * @param dialog the dialog
     */
    public void unregisterDialog(DoubleImageTitleAreaDialog dialog) {
        openedDialogs.remove(dialog);
    }

    /**
     * Close all dialogs.
     */
    public void closeAllDialogs() {
        // Closing a shell must not unregister the dialog during this loop, because removing from
        // the list while iterating over it throws ConcurrentModificationException.
        for (DoubleImageTitleAreaDialog dialog : openedDialogs) {
            dialog.getShell().close();
        }
        // Cleared after the loop, so dialogs are forgotten even if their close was vetoed.
        openedDialogs.clear();
    }
}
