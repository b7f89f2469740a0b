/*
 * An SWT panel for one wizard step that collects the settings for generating a document: name,
 * output format, target directory, stylesheet, template and the template's parameter values. The
 * constructor builds the widgets, wires this object as their listener, then seeds every field from
 * the shared DocumentModel, filling in defaults the model lacks. Edits to the text fields, combos
 * and buttons are written back to the model in handleEvent, which ends every event by calling
 * model.updateAllRegistered. The parameter table is rebuilt from the model whenever the template
 * changes. Its rows are edited in place through a TableCursor, and row positions map one-to-one
 * onto model parameter indexes. isPageComplete tells the wizard whether all required fields hold
 * text.
 */
package com.garvato.documentpublisher.gui.swt.composites;

import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.ITemplate.Target;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.TableColumnSizeControl;
import com.garvato.modelio.api.ui.UIColor;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The class registers itself as the Listener for its own widgets, so handleEvent tells events
 * apart by comparing event.widget with each field.
 */
public class GenerationComposite extends Composite implements Listener {

    /**
     * Returned when a format is not one of the three handled targets, and compared against the
     * format combo's text to detect that nothing is selected.
     */
    private static final String EMPTY = "";

    private Combo formatCombo;

    private Label formatLabel;

    /**
     * Shared with the rest of the wizard; every widget change is pushed here rather than kept in
     * the widgets.
     */
    protected DocumentModel model;

    private Label nameLabel;

    private Text nameText;

    private Button openSample;

    private Label propertiesLabel;

    private Table propertyTable;

    /**
     * Last row the pointer hovered over, so the tooltip is only recomputed when the pointer moves
     * to a different row; reset to null whenever the table is rebuilt.
     */
    private Item selectedTableItem;

    private Button stylesheetButton;

    private Label stylesheetLabel;

    private Text stylesheetText;

    private Button targetDirectoryButton;

    private Label targetDirectoryLabel;

    private Text targetDirectoryText;

    private Combo templateCombo;

    private Label templateLabel;

    public GenerationComposite(Composite parent, DocumentModel model) {
        super(parent, SWT.NONE);
        this.model = model;
        createContent();
    }

    /**
     * Creates cursor for edition of parameter table.
     * @param parentTable
     */
    private void addCursor(final Table parentTable) {
        // The cursor moves over individual cells, and the ControlEditor stretches the temporary
        // Text over the whole cell under the cursor.
        final Table table = parentTable;
        final TableCursor cursor = new TableCursor(table, SWT.NONE);
        final ControlEditor editor = new ControlEditor(cursor);
        editor.grabHorizontal = true;
        editor.grabVertical = true;

        cursor.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Keeps the table's row highlight in step with the cell cursor as it moves.
                table.setSelection(new TableItem[] { cursor.getRow() });
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                final TableItem row = cursor.getRow();
                final int column = cursor.getColumn();
                // Only column 1, the value column, is editable; column 0 holds the parameter
                // label.
                if (column == 1) {
                    final Text text = new Text(cursor, SWT.NONE);
                    text.setText(row.getText(column));
                    text.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(final KeyEvent evt) {
                            // Enter commits the edit: the cell text is updated and the same text
                            // is stored as the parameter's effective value.
                            if (evt.character == SWT.CR) {
                                TableItem r = cursor.getRow();
                                int c = cursor.getColumn();
                                r.setText(c, text.getText());
                                // The table row index is used directly as the model parameter
                                // index, which holds because updateTableDataFromModel adds one row
                                // per parameter in model order.
                                model.getParameter(table.indexOf(r)).setEffectiveValue(text.getText());
                                // Disposing the Text ends the edit and removes it from the cell.
                                text.dispose();
                            }
                            // Escape drops the typed text and leaves both the cell and the model
                            // unchanged.
                            if (evt.character == SWT.ESC) {
                                text.dispose();
                            }
                        }

                    });
                    // In this keyboard-opened editor, moving focus away discards the typed text
                    // without saving it.
                    text.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusLost(FocusEvent evt) {
                            text.dispose();
                        }
                    });
                    // setFocus makes keystrokes go to the new Text, and the focus listener fires
                    // once the user leaves it.
                    editor.setEditor(text);
                    text.setFocus();
                }
            }
        });

        cursor.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                final TableItem row = cursor.getRow();
                int column = cursor.getColumn();
                // Same editor as the keyboard path, opened by a mouse click on a value cell.
                if (column == 1) {
                    final Text text = new Text(cursor, SWT.NONE);
                    text.setText(row.getText(column));

                    text.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(final KeyEvent evt) {
                            if (evt.character == SWT.CR) {
                                TableItem r = cursor.getRow();
                                int c = cursor.getColumn();
                                r.setText(c, text.getText());
                                model.getParameter(table.indexOf(r)).setEffectiveValue(text.getText());
                                text.dispose();
                            }
                            if (evt.character == SWT.ESC) {
                                text.dispose();
                            }
                        }

                    });
                    // Unlike the keyboard-opened editor, losing focus here saves the typed value
                    // to the cell and the model before disposing.
                    text.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusLost(FocusEvent evt) {
                            TableItem r = cursor.getRow();
                            int c = cursor.getColumn();
                            r.setText(c, text.getText());
                            model.getParameter(table.indexOf(r)).setEffectiveValue(text.getText());
                            text.dispose();
                        }
                    });
                    editor.setEditor(text);
                    text.setFocus();
                }
            }
        });

    }

    /**
     * Add event listeners.
     */
    private void addListeners() {
        // KeyUp on the text fields pushes the text into the model after each key release, so the
        // model never lags the field by more than one key.
        this.nameText.addListener(SWT.KeyUp, this);
        this.formatCombo.addListener(SWT.Selection, this);

        this.targetDirectoryText.addListener(SWT.KeyUp, this);
        this.targetDirectoryButton.addListener(SWT.Selection, this);

        this.stylesheetText.addListener(SWT.KeyUp, this);
        this.stylesheetButton.addListener(SWT.Selection, this);

        this.templateCombo.addListener(SWT.Selection, this);
        this.openSample.addListener(SWT.Selection, this);

        // The table is registered for Selection and MouseHover only; Selection events match no
        // case in handleEvent's switch.
        propertyTable.addListener(SWT.Selection, this);
        this.propertyTable.addListener(SWT.MouseHover, this);

        // Move and resize events of the table are passed to the shared TableColumnSizeControl
        // instance.
        this.propertyTable.addControlListener(TableColumnSizeControl.getInstance());
    }

    /**
     * Opens a file selection dialog, asking the user to select stylesheet for specified format.
     * @return path to chosen file
     */
    private String chooseStylesheet() {
        FileDialog dialog = new FileDialog(getShell());
        // getTargetFile holds the chosen format name, one of the Target strings, which selects the
        // file filter below.
        String format = model.getTargetFile();
        String[] filterExtensions = new String[1];
        if (Target.OPENXML.toString().equals(format)) {
            filterExtensions[0] = "*.docx";
        } else if (Target.HTML.toString().equals(format)) {
            filterExtensions[0] = "*.css";
        } else if (Target.ODT.toString().equals(format)) {
            filterExtensions[0] = "*.odt";
        } else {
            // For a format other than the three handled ones, no dialog opens and an empty path is
            // returned.
            return EMPTY;
        }

        // When the format's default stylesheet exists on disk, the dialog starts in its folder.
        File defaultStylesheet = new File(this.getDefaultStylesheetForFormat(format));
        if (defaultStylesheet.exists()) {
            dialog.setFilterPath(defaultStylesheet.getParent());
        }

        dialog.setFilterExtensions(filterExtensions);
        // The dialog returns null on cancel, which handleEvent treats as no change.
        return dialog.open();
    }

    public void createContent() {
        FormLayout frmlytHome = new FormLayout();
        this.setLayout(frmlytHome);

        Group composite_1 = new Group(this, SWT.NONE);
        FormData fd_composite_1 = new FormData();
        // The group is inset 5 pixels from each edge of this composite: offset +5 from the 0%
        // edges and -5 from the 100% edges.
        fd_composite_1.bottom = new FormAttachment(100, -5);
        fd_composite_1.top = new FormAttachment(0, 5);
        fd_composite_1.right = new FormAttachment(100, -5);
        fd_composite_1.left = new FormAttachment(0, 5);
        composite_1.setLayoutData(fd_composite_1);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 5;
        gridLayout.marginTop = 5;
        gridLayout.marginRight = 5;
        gridLayout.marginLeft = 5;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 5;
        // Three columns give each row a label, a field and a button; name and format have no
        // button, so their fields span two columns.
        gridLayout.numColumns = 3;
        composite_1.setLayout(gridLayout);
        composite_1.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.generation"));

        this.nameLabel = new Label(composite_1, SWT.NONE);
        this.nameLabel.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.name"));

        this.nameText = new Text(composite_1, SWT.BORDER);
        final GridData gd_nameText = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);  
        this.nameText.setLayoutData(gd_nameText);

        this.formatLabel = new Label(composite_1, SWT.NONE);
        this.formatLabel.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.format"));

        this.formatCombo = new Combo(composite_1, SWT.READ_ONLY);
        final GridData gd_formatCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);  
        this.formatCombo.setLayoutData(gd_formatCombo);

        this.targetDirectoryLabel = new Label(composite_1, SWT.NONE);
        this.targetDirectoryLabel.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.targetDir"));

        this.targetDirectoryText = new Text(composite_1, SWT.BORDER);
        final GridData gd_targetDirectoryText = new GridData(SWT.FILL, SWT.CENTER, true, false);  
        this.targetDirectoryText.setLayoutData(gd_targetDirectoryText);

        this.targetDirectoryButton = new Button(composite_1, SWT.FLAT);
        this.targetDirectoryButton.setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.directory")));

        this.stylesheetLabel = new Label(composite_1, SWT.NONE);
        this.stylesheetLabel.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.stylesheet"));

        this.stylesheetText = new Text(composite_1, SWT.BORDER);
        final GridData gd_stylesheetText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        this.stylesheetText.setLayoutData(gd_stylesheetText);

        this.stylesheetButton = new Button(composite_1, SWT.FLAT);
        this.stylesheetButton.setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.directory")));

        this.templateLabel = new Label(composite_1, SWT.NONE);
        this.templateLabel.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.template"));

        this.templateCombo = new Combo(composite_1, SWT.READ_ONLY);
        final GridData gd_templateCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);   
        this.templateCombo.setLayoutData(gd_templateCombo);

        this.openSample = new Button(composite_1, SWT.NONE);
        // Stays disabled until a real template is selected, because it shows the current
        // template's description.
        this.openSample.setEnabled(false);
        this.openSample.setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.info")));

        this.propertiesLabel = new Label(composite_1, SWT.NONE);
        this.propertiesLabel.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.properties"));

        this.propertyTable = createTable(composite_1);
        // The table spans all three columns and takes any spare vertical space.
        final GridData gd_propertyTable = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);  
        this.propertyTable.setLayoutData(gd_propertyTable);

        // Listeners are attached only after every widget exists, and getDataFromModel needs the
        // table created by createTable above.
        addListeners();
        getDataFromModel();

    }

    private Table createTable(Composite owner) {
        // FULL_SELECTION highlights the whole row, which the cursor listener sets to match the
        // current cell.
        Table table = new Table(owner, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLinesVisible(true);
        TableColumn tc1 = new TableColumn(table, SWT.NONE);
        TableColumn tc2 = new TableColumn(table, SWT.NONE);
        
        tc1.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.property"));
        tc2.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.value"));

        table.setHeaderVisible(true);

        // The cell cursor is attached here, so every table built by this method is editable in its
        // value column.
        addCursor(table);

        return table;

    }

    /**
     * Fills the fields with the models contents.
     */
    private void getDataFromModel() {
        this.nameText.setText(this.model.getName());

        // The combo items are the Target toString values, the same strings the model stores and
        // the stylesheet methods compare against.
        for (Target t : Target.values()) {
            formatCombo.add(t.toString());
        }

        String currentFormat = model.getTargetFile();
        if (currentFormat != null) {
            for (int i = 0; i < formatCombo.getItemCount(); i++) {
                if (formatCombo.getItem(i).equals(currentFormat)) {
                    formatCombo.select(i);
                    break;
                }
            }
        }

        // If the model has no format, or one not in the list, the first Target is selected and
        // written back, so the model always leaves this method with a format.
        if (formatCombo.getText().equals(EMPTY)) {
            formatCombo.select(0);
            model.setTargetFile(formatCombo.getItem(0));
        }


        String targetDir = model.getTargetDir();
        // An empty directory is replaced by the relative default "doc", which is also stored in
        // the model.
        if (targetDir.length() == 0) {
            targetDir = this.getDefaultTargetDir();
            model.setTargetDir(targetDir);
        }
        this.targetDirectoryText.setText(targetDir);

        String stylesheet = model.getStylesheet();
        // An empty stylesheet is replaced by the default for the format settled above, so this
        // step must come after the format fallback.
        if (stylesheet.length() == 0) {
            stylesheet = this.getDefaultStylesheetForFormat(model.getTargetFile());
            model.setStylesheet(stylesheet);
        }
        this.stylesheetText.setText(stylesheet);

        for (ITemplate t : this.model.getInstalledTemplates()) {
            this.templateCombo.add(t.getTemplateName());
        }

        // The last entry is a pseudo-item; choosing it in handleEvent starts a template install
        // instead of selecting a template.
        this.templateCombo.add(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.more"));

        ITemplate current = this.model.getTemplate();
        // The info button is enabled only when the model's current template name is found among
        // the combo items.
        if (current != null) {
            String template = current.getTemplateName();
            for (int i = 0; i < this.templateCombo.getItemCount(); i++) {
                if (this.templateCombo.getItem(i).equals(template)) {
                    this.templateCombo.select(i);
                    openSample.setEnabled(true);
                    break;
                }
            }
        }

        this.updateTableDataFromModel();

    }

    /**
     * @param format
     * @return corresponding default stylesheet path
     */
    private String getDefaultStylesheetForFormat(String format) {
    	String defaultStylesheet;
        if (Target.OPENXML.toString().equals(format)) {
        	// The resources lookup is tried first; a null or one-character result falls back to
        	// the format's message string. For example, a one-character value for DOCXStylesheet
        	// yields the openXML message entry.
        	defaultStylesheet = ResourcesManager.getInstance().getRessource("DOCXStylesheet");
        	if ((defaultStylesheet == null) || (defaultStylesheet.length() == 1)) {
        		defaultStylesheet = DocumentPublisherMessages.getString("documentPublisher.stylesheets.openXML");
        	}
        } else if (Target.HTML.toString().equals(format)) {
        	defaultStylesheet = ResourcesManager.getInstance().getRessource("HTMLStylesheet");
        	if ((defaultStylesheet == null) || (defaultStylesheet.length() == 1)) {
        		defaultStylesheet = DocumentPublisherMessages.getString("documentPublisher.stylesheets.html");
        	}
        } else if (Target.ODT.toString().equals(format)) {
        	defaultStylesheet = ResourcesManager.getInstance().getRessource("ODTStylesheet");
        	if ((defaultStylesheet == null) || (defaultStylesheet.length() == 1)) {
        		defaultStylesheet = DocumentPublisherMessages.getString("documentPublisher.stylesheets.odt");
        	}
        } else {
            // Unknown formats have no default, so the stylesheet field and model are set to empty.
            return EMPTY;
        }
        return defaultStylesheet;

    }

    private String getDefaultTargetDir() {
        // A relative path, used only when the model has no target directory.
        return "doc";
    }

    /**
     * Every event, whatever its source, ends with model.updateAllRegistered, so listeners to the
     * model are notified even when nothing changed.
     */
    public void handleEvent(Event event) {
        if (event.widget == this.targetDirectoryButton) {
            DirectoryDialog dialog = new DirectoryDialog(this.getShell());
            // The dialog opens at the directory currently typed in the field.
            dialog.setFilterPath(targetDirectoryText.getText());
            String result = dialog.open();
            if (result != null) {
                this.targetDirectoryText.setText(result);
                model.setTargetDir(this.targetDirectoryText.getText());
            }
        } else if (event.widget == this.stylesheetButton) {
            // Cancelling returns null and changes nothing, while an unhandled format returns
            // empty, which clears the field and the model's stylesheet.
            String result = this.chooseStylesheet();
            if (result != null) {
                this.stylesheetText.setText(result);
                model.setStylesheet(this.stylesheetText.getText());
            }
        } else if (event.widget == this.openSample) {
            ITemplate tpt = this.model.getTemplate();
            if (tpt != null) {
                MessageDialog.openInformation(getShell(), DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.templateInfo"),
                        tpt.getTemplateDescription());
            }
        } else if (event.widget == this.targetDirectoryText) {
            this.model.setTargetDir(this.targetDirectoryText.getText());
        } else if (event.widget == this.stylesheetText) {
            this.model.setStylesheet(this.stylesheetText.getText());
        } else if (event.widget == this.nameText) {
            this.model.setName(this.nameText.getText());
        } else if (event.widget == this.formatCombo) {
            String newFormat = this.formatCombo.getText();
            // The stylesheet is reset to the new format's default only on a real format change,
            // overwriting any stylesheet the user picked for the previous format.
            if (!newFormat.equals(this.model.getTargetFile())) {
                this.model.setTargetFile(newFormat);
                this.stylesheetText.setText(getDefaultStylesheetForFormat(newFormat));
                this.model.setStylesheet(getDefaultStylesheetForFormat(newFormat));
            }
        } else if (event.widget == this.templateCombo) {
            String selectedTemplateName = this.templateCombo.getText();
            // A normal template name only enables the info button; the pseudo-item, or no text at
            // all, asks the model to install a new template instead.
            if ((selectedTemplateName != null) && !selectedTemplateName.equals(DocumentPublisherMessages.getString("documentPublisher.gui.swt.generation.more"))) {
                this.openSample.setEnabled(true);

            } else {
                try {
                    // installTemplate returns the installed template's name, or null when nothing
                    // was installed; an invalid template shows an error and is also treated as
                    // null.
                    selectedTemplateName = this.model.installTemplate();
                } catch (InvalidTemplateException e) {
                    showErrorBox(DocumentPublisherMessages.getString("documentPublisher.error.invalidTemplate"));
                    selectedTemplateName = null;
                }
                if (selectedTemplateName != null) {
                    // The new name is appended after the pseudo-item, and indexOf picks its first
                    // occurrence, so a name already present higher up gets that earlier entry
                    // selected.
                    this.templateCombo.add(selectedTemplateName);
                    int index = this.templateCombo.indexOf(selectedTemplateName);
                    this.templateCombo.select(index);
                    this.openSample.setEnabled(true);
                } else {
                    // On failure the combo shows nothing, so isPageComplete stays false until a
                    // template is chosen.
                    this.templateCombo.deselectAll();
                    this.openSample.setEnabled(false);
                }
            }
            // The name, or null, goes to the model before the table is rebuilt, so the rows
            // reflect the new template's parameters.
            this.model.setTemplate(selectedTemplateName);
            this.updateTableDataFromModel();

        } else if (event.widget == this.propertyTable) {
            switch (event.type) {
                case SWT.MouseExit:
                    propertyTable.setToolTipText("");
                    break;
                case SWT.MouseHover:
                    // Maps the hover position to the row under the pointer, or null when it is
                    // over no row.
                    TableItem item = propertyTable.getItem(new Point(event.x, event.y));
                    if (item != null) {
                        // Re-hovering the same row keeps the existing tooltip, so the loop below
                        // runs only when the pointer reaches a new row.
                        if (item != selectedTableItem) {
                            selectedTableItem = item;

                            // A linear scan turns the row into its index, which doubles as the
                            // model parameter index for the description.
                            for (int i = 0; i < propertyTable.getItemCount(); i++) {
                                if (propertyTable.getItem(i).equals(item)) {
                                    propertyTable.setToolTipText(model.getParameter(i).getDescription());
                                }
                            }

                        }
                    } else {
                        propertyTable.setToolTipText("");
                    }
                    break;
            }
        }

        this.model.updateAllRegistered();
    }


    /**
     * @param combo
     * @return {@code true} if content of specified combo is not empty.
     */
    private static boolean isComboNonEmpty(final Combo combo) {
        final String content = combo.getText();
        // Text made only of whitespace counts as empty.
        if ((content == null) || (content.trim().length() <= 0)) {
            return false;
        }
        return true;
    }

    /**
     * @return true if page is complete (can go to next step of wizzard).
     */
    public boolean isPageComplete() {
        // All five fields must hold non-blank text for the wizard to move on; the parameter table
        // is not checked.
        if (isTextNonEmpty(targetDirectoryText) && isTextNonEmpty(nameText) && isTextNonEmpty(stylesheetText) && isComboNonEmpty(templateCombo)
                && isComboNonEmpty(formatCombo)) {
            return true;
        }
        return false;
    }

    /**
     * @param text
     * @return {@code true} if content of specified text is not empty.
     */
    private static boolean isTextNonEmpty(final Text text) {
        final String content = text.getText();
        if ((content == null) || (content.trim().length() <= 0)) {
            return false;
        }
        return true;
    }

    private void showErrorBox(String message) {
        MessageBox messageBox = new MessageBox(this.getShell(), SWT.ICON_ERROR);
        // A null message leaves the box without body text; the title is always the install-error
        // string.
        if (message != null) {
            messageBox.setMessage(message);
        }
        messageBox.setText(DocumentPublisherMessages.getString("documentPublisher.error.install"));
        messageBox.open();
    }

    /**
     * Empties the table and fills it with data from the model.
     */
    private void updateTableDataFromModel() {
        // Rows are removed from last to first so the indexes still to be removed stay valid.
        for (int i = this.propertyTable.getItemCount() - 1; i >= 0; i--) {
            this.propertyTable.remove(i);
        }
        // Counting starts at 1, so the first row (i = 1) gets TABLE_EVENROW_BG and the second (i =
        // 2) gets TABLE_ODDROW_BG; the colour names count rows from zero.
        int i=1;

        for (TemplateParameter param : model.getParameters()) {
            TableItem newItem = new TableItem(this.propertyTable, SWT.NONE);
            if (i % 2 == 0) {
                newItem.setBackground(UIColor.TABLE_ODDROW_BG);
            } else {
                newItem.setBackground(UIColor.TABLE_EVENROW_BG);
            }
            String value = param.getEffectiveValue();
            // A null or empty effective value shows the parameter's default instead, while the
            // model's effective value is left as it was.
            if ((value == null) || (value.equals(EMPTY))) {
                value = param.getDefaultValue();
            }
            newItem.setText(new String[] { param.getLabel(), value });
            i++;
        }

        // The old rows are gone, so the hover memory is cleared and the next hover sets a tooltip
        // again.
        selectedTableItem = null;

        // Both columns are first sized to their content, then the last column is stretched or
        // shrunk to fill the client area.
        propertyTable.getColumn(1).pack();
        propertyTable.getColumn(0).pack();
        Rectangle area = propertyTable.getClientArea();
        int newWidth = area.width ;      
        // Subtracts the widths of all columns but the last. For example, with a client width of
        // 400 and column 0 packed to 120, the value column is set to 280.
        for (int j=0; j<propertyTable.getColumnCount()-1; j++) {
            newWidth -= propertyTable.getColumn(j).getWidth();
        }

        // The width is only set when it differs, which avoids an extra resize when it already
        // fits.
        if (propertyTable.getColumn(propertyTable.getColumnCount()-1).getWidth() != newWidth) {
            propertyTable.getColumn(propertyTable.getColumnCount()-1).setWidth(newWidth);
        }

    }

}
