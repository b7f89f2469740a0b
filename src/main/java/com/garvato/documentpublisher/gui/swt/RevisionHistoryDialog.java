/*
 * Asks the user for a new Revision. A "new" tab holds author, date, number and description fields,
 * and a history tab showing the given revisions appears only when the list is non-empty. The
 * working Revision in result is pre-filled with the last listed revision's author and number,
 * copied into the fields, and then kept in step with them: every field's Modify event makes
 * handleEvent copy all four fields back. The static getRevision builds and opens the dialog and
 * returns result when open() reports OK, otherwise null.
 */
package com.garvato.documentpublisher.gui.swt;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.gui.swt.composites.RevisionComposite;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import java.util.AbstractList;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class RevisionHistoryDialog extends DoubleImageTitleAreaDialog implements Listener {

    /**
     * Earlier revisions, read only for pre-filling and the history tab; when null or empty, no
     * history tab is built and result keeps the values a new Revision starts with.
     */
    private AbstractList<Revision>  revisions;
    // data from model
    private Text                    authorText;
    private Text                    descriptionText;
    private Text                    revisionDateText;
    private Text                    revisionNumberText;

    /**
     * Working copy behind the fields, created in the constructor so loadDataFromModel always has
     * an object to read from.
     */
    private Revision                result;

    public RevisionHistoryDialog(Shell parentShell, AbstractList<Revision> revisions) {
        super(parentShell);
        setTitleRightImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.revision.book"))); //$NON-NLS-1$
        this.revisions = revisions;
        this.result = new Revision();
    }

    private void addListeners() {
        // Each Modify, from whichever field, copies all four fields into result.
        authorText.addListener(SWT.Modify, this);
        revisionDateText.addListener(SWT.Modify, this);
        revisionNumberText.addListener(SWT.Modify, this);
        descriptionText.addListener(SWT.Modify, this);

        descriptionText.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Return in the description field closes the dialog; whatever was typed is already
                // in result through the Modify listener.
                if (e.character == SWT.CR) {
                    RevisionHistoryDialog.this.close();
                }
            }
        });
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DocumentPublisherMessages.getString("documentPublisher.revision.title"));
        shell.setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.revision.garvato"))); //$NON-NLS-1$
        shell.setMinimumSize(450,300);
        // JFace sizes the dialog to its contents and centres it, never smaller than 450x300.
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        GridLayout gridLayout_1 = new GridLayout();
        // Zero margins let the tab folder fill the area edge to edge.
        gridLayout_1.marginWidth = 0;
        gridLayout_1.marginHeight = 0;
        area.setLayout(gridLayout_1);
        
        TabFolder tabFolder = new TabFolder(area, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        createRevisionTab(tabFolder);
        
        // Both the null check and the size check guard the get(size - 1) below against an empty or
        // missing list.
        if (revisions != null && revisions.size() > 0) {
            createHistoryTab(tabFolder);
            
            // initialize the new revision tab data
            Revision last = revisions.get(revisions.size() - 1);
            // Only the author and revision number carry over, e.g. if the last entry has number
            // "3", the new tab opens with that author and "3", while date and description keep
            // result's own values.
            result.setAuthor(last.getAuthor());
            result.setRevisionNumber(last.getRevisionNumber());
        }

        // Fields are loaded before listeners are attached: SWT fires Modify on setText, and a
        // listener active while loading would copy the still-empty date, description and number
        // fields into result before they were loaded, erasing those values.
        loadDataFromModel();
        addListeners();

        setTitle(DocumentPublisherMessages.getString("documentPublisher.revision.revision"));
        setMessage(DocumentPublisherMessages.getString("documentPublisher.revision.message"));
        return area;
    }

    private void createHistoryTab(TabFolder parent) {
        TabItem historyTabItem = new TabItem(parent, SWT.NONE);
        historyTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.revision.history"));
        
        // The history composite receives the same list that was passed to the constructor.
        Composite historyComposite = new RevisionComposite(parent, revisions);
        historyTabItem.setControl(historyComposite);
        
        GridData gridData = new GridData(GridData.FILL_BOTH);
        historyComposite.setLayoutData(gridData);
    }

    private void createRevisionTab(TabFolder tabFolder) {
        TabItem newRevisionTabItem = new TabItem(tabFolder, SWT.NONE);
        newRevisionTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.revision.new"));
        
        Composite newRevisionComposite = new Composite(tabFolder, SWT.NONE);
        newRevisionTabItem.setControl(newRevisionComposite);
        GridData gd_newRevisionComposite = new GridData(SWT.FILL, SWT.FILL, true, true);
        newRevisionComposite.setLayoutData(gd_newRevisionComposite);
        GridLayout gridLayout = new GridLayout();
        // Two columns pair each label with its field; only the description row grabs spare
        // vertical space.
        gridLayout.numColumns = 2;
        newRevisionComposite.setLayout(gridLayout);
        
        Label authorLabel = new Label(newRevisionComposite, SWT.NONE);
        authorLabel.setText(DocumentPublisherMessages.getString("documentPublisher.revision.author"));
        
        authorText = new Text(newRevisionComposite, SWT.BORDER);
        GridData gd_authorText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        authorText.setLayoutData(gd_authorText);
        
        Label revisionDateLabel = new Label(newRevisionComposite, SWT.NONE);
        revisionDateLabel.setLayoutData(new GridData());
        revisionDateLabel.setText(DocumentPublisherMessages.getString("documentPublisher.revision.revisionDate"));
        
        revisionDateText = new Text(newRevisionComposite, SWT.BORDER);
        GridData gd_revisionDateText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        revisionDateText.setLayoutData(gd_revisionDateText);
        
        Label revisionNumberLabel = new Label(newRevisionComposite, SWT.NONE);
        revisionNumberLabel.setText(DocumentPublisherMessages.getString("documentPublisher.revision.revisionNumber"));
                
        revisionNumberText = new Text(newRevisionComposite, SWT.BORDER);
        GridData gd_revisionNumberText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        revisionNumberText.setLayoutData(gd_revisionNumberText);
        
        Label descriptionLabel = new Label(newRevisionComposite, SWT.NONE);
        GridData gd_descriptionLabel = new GridData(SWT.LEFT, SWT.FILL, false, true);
        descriptionLabel.setLayoutData(gd_descriptionLabel);
        descriptionLabel.setText(DocumentPublisherMessages.getString("documentPublisher.revision.description"));
        
        descriptionText = new Text(newRevisionComposite, SWT.BORDER | SWT.WRAP);
        GridData gd_descriptionText = new GridData(SWT.FILL, SWT.FILL, true, true);
        descriptionText.setLayoutData(gd_descriptionText);
        descriptionText.setFocus();
    }
    
    public static Revision getRevision(AbstractList<Revision> revisions) {
        // A null parent makes a top-level shell; create() builds the widgets, then open() shows
        // them and returns the code the dialog closed with.
        RevisionHistoryDialog l_Explorer = new RevisionHistoryDialog(null, revisions);
        l_Explorer.create();
        if (l_Explorer.open() == Window.OK) {
            return l_Explorer.result;
        }
        return null;
    }

    /**
     * Returns result whatever the outcome, so after a cancel it still holds the last field values.
     */
    public Revision getRevision() {
        return result;
    }

    public void handleEvent(Event event) {
        // Ignores which widget fired; each event rewrites all four properties from the fields.
        saveDataFromModel();
    }

    private void loadDataFromModel() {
        // SWT's Text.setText rejects null, so each getter here must return a non-null string.
        authorText.setText(result.getAuthor());
        revisionDateText.setText(result.getRevisionDate());
        descriptionText.setText(result.getDescription());
        revisionNumberText.setText(result.getRevisionNumber());
    }

    private void saveDataFromModel() {
        // Copies the raw text without checks; an empty field becomes an empty string in result.
        result.setAuthor(authorText.getText());
        result.setRevisionDate(revisionDateText.getText());
        result.setRevisionNumber(revisionNumberText.getText());
        result.setDescription(descriptionText.getText());
    }
}
