/*
 * Keeps the last column of an SWT table filling whatever client-area width the other columns
 * leave, reacting to resize events from either the table or one of its columns. The class has no
 * instance fields, so the single instance from getInstance can be registered on many tables and
 * columns at once.
 */
package com.garvato.documentpublisher.utils;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Class responsible for updating the size of the last column.
 */
public class TableColumnSizeControl implements ControlListener {

    private static TableColumnSizeControl INSTANCE = new TableColumnSizeControl();

    private TableColumnSizeControl() {

    }

    @Override
    public void controlMoved(ControlEvent controlevent) {
        // do nth here

    }

    @Override
    public void controlResized(ControlEvent controlevent) {
        Table table;
        if (controlevent.widget instanceof Table) {
            table = (Table) controlevent.widget;
        } else if (controlevent.widget instanceof TableColumn) {
            table = ((TableColumn) controlevent.widget).getParent();
        } else {
            return;
        }

        // determine new width of automatically resized column
        if (table == null || table.getColumnCount() <= 0) {
            return;
        }
        Rectangle area = table.getClientArea();
        int newWidth = area.width;
        // Subtracts every column except the last from the client width; for example, area 500 with
        // columns of 120 and 180 leaves 200 for the last column, and the result goes negative when
        // the other columns overflow.
        for (int i = 0; i < table.getColumnCount() - 1; i++) {
            newWidth -= table.getColumn(i).getWidth();
        }
        // The width is set only when it differs, so a resize that re-enters this listener through
        // the last column stops once the width has settled.
        if (table.getColumn(table.getColumnCount() - 1).getWidth() != newWidth) {
            table.getColumn(table.getColumnCount() - 1).setWidth(newWidth);
        }
    }

    /**
     * @return the shared instance
     */
    public static TableColumnSizeControl getInstance() {
        return INSTANCE;
    }

}
