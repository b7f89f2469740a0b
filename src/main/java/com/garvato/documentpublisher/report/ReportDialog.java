/*
 * Shows report messages in a one-column table and lets the user jump to the model element behind a
 * message. setModel stores a ReportModel and rebuilds the rows through updateViewFromModel. That
 * rebuild does nothing until createContentArea has built the table, so a model set before opening
 * is rendered when the content area is created. Each row keeps its ElementMessage as item data. A
 * double-click, or a Ctrl+click on mouse release, asks Modelio's navigation service to show the
 * element, but only if the element is still valid.
 */
package com.garvato.documentpublisher.report;

import com.garvato.documentpublisher.i18n.Messages;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.ui.ModelioDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

class ReportDialog extends ModelioDialog {

	/**
	 * The model currently shown; while it is null the table is simply emptied.
	 */
	private ReportModel model;
	Table table;
 
	public ReportDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(SWT.BORDER | SWT.TITLE | SWT.CLOSE | getDefaultOrientation());
	}

	@Override
	public void addButtonsInButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	public Control createContentArea(Composite parent) {
		Shell shell = getShell();
		// Minimum size is 600 by 400, and the same 600 is reused as the column width.
		Point s = new Point(600,400);
		shell.setMinimumSize(s);
		
		table = new Table(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(data);
		table.setLinesVisible(true);
		final TableColumn column= new TableColumn(table, SWT.NONE);
		column.setText("Message");
		updateViewFromModel();
		// Set after the rows are filled, so this width overrides the one computed by pack in
		// updateViewFromModel.
		column.setWidth(s.x);
		table.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				// getItem returns the row under the cursor, or null when the click lands below the
				// last row.
				TableItem item = table.getItem(new Point(e.x,e.y));
			
				if (item!=null)
				{
					Object data = item.getData();
					if (data instanceof ReportModel.ElementMessage)
					{
						ReportModel.ElementMessage theElement = (ReportModel.ElementMessage) data;
					
						// Ctrl + click navigates to the element
						if ((e.stateMask & SWT.CTRL)!=0)
						if (theElement.element!= null && theElement.element.isValid())
							Modelio.getInstance().getNavigationService().fireNavigate(theElement.element);
					}
				}
				
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
				
			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// Unlike mouseUp, a double-click navigates without any modifier key.
				TableItem item = table.getItem(new Point(e.x,e.y));
				
				if (item!=null)
				{
					Object data = item.getData();
					if (data instanceof ReportModel.ElementMessage)
					{
						ReportModel.ElementMessage theElement = (ReportModel.ElementMessage) data;
						if (theElement.element!= null && theElement.element.isValid())
							Modelio.getInstance().getNavigationService().fireNavigate(theElement.element);
					}
				}
			}
		});
		
		return parent;
	}
	
	private void updateViewFromModel()
	{
		// The table is null until createContentArea runs, so an early setModel only stores the
		// model.
		if ( table != null)
		{
			table.removeAll();

			if (model != null)
			{
				for (ReportModel.ElementMessage info : model.getInfos())
				{
					TableItem item = new TableItem(table, SWT.NONE);
					if (info.icon != null)
					{
						item.setImage(0,info.icon);
					}
					item.setText(0,info.message);
					item.setData(info);
				}
			}
			// Fits the column to its longest message; this also runs when the model is null.
			table.getColumn(0).pack();
		}
	}

	public void setModel(ReportModel model)
	{
		this.model = model;
		updateViewFromModel();
	}
	
	/**
	 * True before the shell exists or after it has been disposed; ReportManager uses this to
	 * decide whether to build a new dialog.
	 */
	public boolean isDisposed()
	{
		Shell s = getShell();
		if (s == null || s.isDisposed())
			return true;
		return false;
	}

	@Override
	public void init() {
		Shell shell = getShell();
		setLogoImage(null);
		shell.setText(Messages.getString("Ui.Reverse.ReportDialogTitle"));
		setTitle(Messages.getString("Ui.Reverse.ReportDialogTitle"));
		setMessage(Messages.getString("Ui.Reverse.ReportDialogMessage"));
	}

}
