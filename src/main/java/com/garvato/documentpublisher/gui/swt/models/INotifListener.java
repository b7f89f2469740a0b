/*
 * Callback that DocumentModel calls on each registered listener after recomputing cycles.
 */
package com.garvato.documentpublisher.gui.swt.models;

public interface INotifListener {

    void update();
}
