/*
 * Edits the fields of a Revision shown in a table row, mapping each column property to one
 * Revision field. JFace calls getValue to fill the editor and modify to write the result back;
 * both find the column by the property's position in RevisionComposite.getColumnNames(), so that
 * list's order must match the switch cases. After a write, the row text is updated and the held
 * TableCursor is shown again.
 */
package com.garvato.documentpublisher.gui.swt.models.cellModifier;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.gui.swt.composites.RevisionComposite;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.TableItem;

public class RevisionCellModifier implements ICellModifier {
    
    /**
     * Cursor passed in by the table's owner; modify makes it visible again once an edit is
     * committed.
     */
    TableCursor cursor;
    
    public RevisionCellModifier(TableCursor p_Cursor) {
        cursor = p_Cursor;
        
    }

    @Override
    public boolean canModify(Object obj, String value) {
        return true;
    }

    @Override
    public Object getValue(Object element, String property) {
        String ret = "";
        // A property absent from the column list gives -1, so no case matches and the editor
        // starts from an empty string; for example, the second column name gives 1 and reads the
        // author.
        int columnIndex = RevisionComposite.getColumnNames().indexOf(property);
        Revision rev = (Revision) element;
        switch (columnIndex)
        {
          case 0 :
              ret = rev.getRevisionNumber();
              break;
          case 1 :
              ret = rev.getAuthor();
              break; 
          case 2 :
              ret = rev.getRevisionDate();
              break;
          case 3 :
              ret = rev.getDescription();
              break;
        }
	return ret;
    }

    @Override
    public void modify(Object element, String property, Object value) {
        // JFace hands modify the table item, not the model element, so the Revision is read from
        // the item's data.
        TableItem item = (TableItem) element;
        Revision rev = (Revision)item.getData();	
        int columnIndex = RevisionComposite.getColumnNames().indexOf(property);
        switch (columnIndex)
        {
          case 0 :
              rev.setRevisionNumber(value.toString());
              break;
          case 1 :
              rev.setAuthor(value.toString());
              break; 
          case 2 :
              rev.setRevisionDate(value.toString());
              break;
          case 3 :
              rev.setDescription(value.toString());
              break;
        }
        // The Revision setter does not refresh the table, so the cell text is written directly
        // with the same string.
        item.setText(columnIndex, value.toString());	
	cursor.setVisible(true);
    }
}
