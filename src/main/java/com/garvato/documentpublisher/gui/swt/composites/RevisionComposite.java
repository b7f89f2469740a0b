/*
 * Edits a document's revision history in a four-column table that shows the newest revision first.
 * The table's input is a reversed copy of the revisions list. Cell edits write into the Revision
 * objects themselves, while deletion removes from the original list and then builds a new reversed
 * copy. Two editing paths exist: pressing Enter on the TableCursor starts the viewer's
 * TextCellEditors, which are backed by RevisionCellModifier, and a mouse click on column 3 opens a
 * hand-made Text overlay. Build order matters: createTable adds the cursor, createTableViewer
 * passes that cursor to the cell modifier, and then the providers and input are set.
 */
package com.garvato.documentpublisher.gui.swt.composites;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.models.cellModifier.RevisionCellModifier;
import com.garvato.documentpublisher.gui.swt.models.contentProvider.RevisionContentProvider;
import com.garvato.documentpublisher.gui.swt.models.labelProvider.RevisionLabelProvider;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.documentpublisher.utils.TableColumnSizeControl;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Composite for Revision edition.
 * 
 */
public class RevisionComposite extends Composite {

	/**
	 * Filled once when the class loads; the same strings serve as the header labels and as the
	 * viewer's column property keys.
	 */
	private static final String[] columnNames = {
			DocumentPublisherMessages.getString("documentPublisher.revision.number"), //$NON-NLS-1$
			DocumentPublisherMessages.getString("documentPublisher.revision.author"), //$NON-NLS-1$
			DocumentPublisherMessages.getString("documentPublisher.revision.date"), //$NON-NLS-1$
			DocumentPublisherMessages.getString("documentPublisher.revision.description") //$NON-NLS-1$
	};

	/**
	 * Shared by the cursor listeners, the delete button and the cell modifier; its row and column
	 * decide what gets edited or deleted.
	 */
	TableCursor cursor;

	private ToolItem deleteButton;

	/**
	 * The caller's live list; a delete changes it directly.
	 */
	AbstractList<Revision> revisions;

	private Table table;

	TableViewer tableViewer;

	public RevisionComposite(Composite parent, AbstractList<Revision> revisions) {
		super(parent, SWT.NONE);
		this.revisions = revisions;
		createContent();
	}

	public RevisionComposite(Composite parent, DocumentModel model) {
		super(parent, SWT.NONE);
		// Uses the model's own revision list, so edits here show up in the model.
		revisions = model.getRevisions();
		createContent();
	}

	private void addCursor() {

		cursor = new TableCursor(table, SWT.NONE);
		final ControlEditor editor = new ControlEditor(cursor);
		editor.grabHorizontal = true;
		editor.grabVertical = true;

		cursor.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Keeps the viewer's selection on the row under the cursor.
				tableViewer.setSelection(new StructuredSelection(cursor.getRow().getData()));
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// When the user hits "ENTER" in the TableCursor, start the
				// cell editor of the current cell.
				TableItem item = cursor.getRow();
				if (item != null) {
					// Hides the cursor so that it does not cover the cell editor that is about to
					// open.
					cursor.setVisible(false);
					tableViewer.editElement(item.getData(), cursor.getColumn());
				}
			}
		});

		cursor.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				final Text text = new Text(cursor, SWT.NONE);
				TableItem row = cursor.getRow();
				final int column = cursor.getColumn();
				// Only column 3 gets the Text overlay; clicks on columns 0 to 2 create no editor
				// here.
				switch (column) {
				// Columns 0 to 2 are handled by the JFace TableViewer itself.
				case 0:
				case 1:
				case 2:
					text.dispose();
					break;
				case 3:
					text.setText(row.getText(column));
					text.addKeyListener(new KeyAdapter() {

						@Override
						public void keyPressed(KeyEvent e) {
							// close the text editor and copy the data over
							// when the user hits "ENTER"

							// For each modifiable field, we need to trigger a
							// setter method !
							// One of
							// Number, Author, Date or Description, regarding
							// column number

							if (e.character == SWT.CR) {
								TableItem row = cursor.getRow();
								int column = cursor.getColumn();
								Revision data = (Revision) row.getData();
								switch (column) {
								case 0:
									data.setRevisionNumber(text.getText());
									break;
								case 1:
									data.setAuthor(text.getText());
									break;
								case 2:
									data.setRevisionDate(text.getText());
									break;
								case 3:
									data.setDescription(text.getText());
									break;
								default:
									break;
								}
								row.setText(column, text.getText());
								text.dispose();
							}
							// close the text editor when the user hits
							// "ESC"
							if (e.character == SWT.ESC) {
								text.dispose();
							}
						}
					});
					// Losing focus commits in the same way as Enter, so clicking elsewhere keeps
					// the typed text.
					text.addFocusListener(new FocusAdapter() {

						@Override
						public void focusLost(FocusEvent e) {
							TableItem row = cursor.getRow();
							int column = cursor.getColumn();
							Revision data = (Revision) row.getData();
							switch (column) {
							case 0:
								data.setRevisionNumber(text.getText());
								break;
							case 1:
								data.setAuthor(text.getText());
								break;
							case 2:
								data.setRevisionDate(text.getText());
								break;
							case 3:
								data.setDescription(text.getText());
								break;
							default:
								break;
							}
							row.setText(column, text.getText());
							text.dispose();
						}

					});
					// Places the Text over the cursor's cell; grabHorizontal and grabVertical make
					// it fill that cell.
					editor.setEditor(text);
					text.setFocus();
					break;
				}
			}
		});

	}

	public void createContent() {
		setLayout(new FormLayout());

		Group modelElementsIncludedGroup = new Group(this, SWT.NONE);
		modelElementsIncludedGroup.setLayout(new FormLayout());
		FormData fd_modelElementsIncludedGroup = new FormData();
		fd_modelElementsIncludedGroup.bottom = new FormAttachment(100, -5);
		fd_modelElementsIncludedGroup.right = new FormAttachment(100, -5);
		fd_modelElementsIncludedGroup.top = new FormAttachment(0, 5);
		fd_modelElementsIncludedGroup.left = new FormAttachment(0, 5);
		modelElementsIncludedGroup.setLayoutData(fd_modelElementsIncludedGroup);
		modelElementsIncludedGroup
				.setText(DocumentPublisherMessages.getString("documentPublisher.revision.history")); //$NON-NLS-1$

		// Creates and inits the contents of the tool bar
		ToolBar toolBar_1 = new ToolBar(modelElementsIncludedGroup, SWT.NONE);
		FormData fd_toolBar_1 = new FormData();
		fd_toolBar_1.right = new FormAttachment(100, -5);
		fd_toolBar_1.top = new FormAttachment(0, 5);
		fd_toolBar_1.left = new FormAttachment(0, 5);
		toolBar_1.setLayoutData(fd_toolBar_1);
		deleteButton = new ToolItem(toolBar_1, SWT.NONE);
		deleteButton.setImage(ImageManager.getInstance().getIcon(
				DocumentPublisherMessages.getString("documentPublisher.gui.revision.delete"))); //$NON-NLS-1$

		// Add listeners
		deleteButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Uses the cursor's row rather than the viewer's selection; does nothing when no
				// row is under the cursor.
				TableItem item = cursor.getRow();
				if (item != null) {
					Revision rev = (Revision) item.getData();
					revisions.remove(rev);
					// A fresh reversed copy is needed because the viewer's input is a separate
					// list: with [r1, r2, r3] shown as r3, r2, r1, removing r2 leaves [r1, r3],
					// which is shown as r3, r1.
					tableViewer.setInput(reverseList(revisions));
				}
			}
		});

		// Must run before createTableViewer, which wraps this table and needs the cursor that
		// createTable adds.
		createTable(modelElementsIncludedGroup);
		FormData fd_tree = new FormData();
		fd_tree.top = new FormAttachment(toolBar_1, 5, SWT.DEFAULT);
		fd_tree.right = new FormAttachment(100, -5);
		fd_tree.left = new FormAttachment(0, 5);
		fd_tree.bottom = new FormAttachment(100, -5);
		table.setLayoutData(fd_tree);

		createTableViewer();

		tableViewer.setContentProvider(new RevisionContentProvider());
		tableViewer.setLabelProvider(new RevisionLabelProvider());

		tableViewer.setInput(reverseList(revisions));

	}

	private void createTable(Composite parent) {

		// SINGLE allows one row at a time, which matches the delete and edit paths that each act
		// on a single row.
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		table = new Table(parent, style);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// Registered on the table and on every column so that both resize and move events reach
		// TableColumnSizeControl.
		table.addControlListener(TableColumnSizeControl.getInstance());

		// 1st column with Revision revision number
		TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		column.setText(columnNames[0]);
		// Starting widths of 60, 120, 80 and 150 pixels give 410 pixels in all.
		column.setWidth(60);
		column.addControlListener(TableColumnSizeControl.getInstance());

		// 2nd column with Revision author
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText(columnNames[1]);
		column.setWidth(120);
		column.addControlListener(TableColumnSizeControl.getInstance());

		// 3rd column with Revision Date
		column = new TableColumn(table, SWT.LEFT, 2);
		column.setText(columnNames[2]);
		column.setWidth(80);
		column.addControlListener(TableColumnSizeControl.getInstance());

		// 4th column with Revision Description
		column = new TableColumn(table, SWT.LEFT, 3);
		column.setText(columnNames[3]);
		column.setWidth(150);
		column.addControlListener(TableColumnSizeControl.getInstance());

		// Added after the columns exist, so the cursor can move across all four.
		addCursor();

	}

	private void createTableViewer() {
		tableViewer = new TableViewer(table);
		// Hash lookup lets the viewer find the table item for a Revision without a linear search.
		tableViewer.setUseHashlookup(true);
		tableViewer.setColumnProperties(columnNames);

		// Allow cell editors to be applied when the user clicks on the cell
		final CellEditor[] editors = new CellEditor[4];
		editors[0] = new TextCellEditor(table);
		editors[1] = new TextCellEditor(table);
		editors[2] = new TextCellEditor(table);
		editors[3] = new TextCellEditor(table);

		// Assign the cell editors to the viewer
		tableViewer.setCellEditors(editors);
		// Set the cell modifier for the viewer
		tableViewer.setCellModifier(new RevisionCellModifier(cursor));
	}

	public static List<String> getColumnNames() {
		// Returns a fixed-size list backed by the static array, so it cannot be grown or shrunk.
		return Arrays.asList(columnNames);
	}

	/**
	 * Reverse the revision list, to the last one is the first and the first one
	 * at last...
	 * 
	 * @param result
	 * @return reversed list
	 */
	private AbstractList<Revision> reverseList(AbstractList<Revision> result) {
		AbstractList<Revision> res = new ArrayList<Revision>();
		int size = result.size();
		for (int i = size - 1; i >= 0; i--) {
			res.add(result.get(i));
		}
		return res;
	}
}
