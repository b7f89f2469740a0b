package com.garvato.documentpublisher.gui.doclink;

import com.garvato.documentpublisher.gui.swt.DoubleImageTitleAreaDialog;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.INote;
import com.garvato.modelio.api.modelio.Modelio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Dialog that allow to edit a note to change its data
 *
 */
public class DocumentLinkEditionDialog extends DoubleImageTitleAreaDialog {
    /**
     * base list of notes
     */
    public List<DocumentNotes> notes = new ArrayList<>();

    /**
     * Tree used to display notes for edition
     */
    private Tree tree;

    /**
     * Tree viewer.
     */
    private TreeViewer treeViewer;

    /**
     * Starting element
     */
    private IModelElement baseElement;

    /**
     * Content of the note chosen in the tree; its edits go to that note's entry.
     */
    private Text text;

    private DocumentNotes selected;

    /**
     * Instantiates a new document link edition dialog.
     *
     * @param parent the parent
     */
    public DocumentLinkEditionDialog(Shell parent) {
        super(parent);
        setTitleRightImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.book")));
    }

    /**
     * Instantiates the dialog on an element: one text entry per note of the element, in its order.
     *
     * @param parent the parent
     * @param element the element whose notes are edited
     */
    public DocumentLinkEditionDialog(Shell parent, IModelElement element) {
        this(parent);
        baseElement = element;
        for (INote note : element.getDescriptor()) {
            DocumentNotes entry = new DocumentNotes();
            entry.kind = DocumentNotes.NoteKind.TEXT;
            entry.content = note.getContent();
            notes.add(entry);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.browser"));
        shell.setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.garvato")));
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // The tree viewer is built inside the area created by the parent dialog, which the tree
        // fills through its GridData.
        Composite area = (Composite) super.createDialogArea(parent);
        getTreeViewer(area);
        text = new Text(area, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.setEnabled(false);
        text.addListener(SWT.Modify, e -> {
            if (selected != null) {
                selected.content = text.getText();
                // the row shows the edited first line
                treeViewer.update(selected, null);
            }
        });
        setTitle(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.browse"));
        setMessage(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.choose"), IMessageProvider.INFORMATION);
        return area;
    }

    /**
     * Tree creation
     * 
     * @param parent parent Composite.
     * @return A new Tree instance.
     */
    private Tree getTree(Composite parent) {
        if (tree == null) {

            // Created only once, on the first call; later calls return the same tree and ignore
            // the parent argument.
            tree = new Tree(parent, SWT.MULTI | SWT.BORDER);
            tree.addSelectionListener(new SelectionAdapter() {

                // The chosen note's content goes to the text field for edition.
                @Override
                public void widgetSelected(SelectionEvent e) {
                    TreeItem[] items = tree.getSelection();
                    DocumentNotes chosen = items.length == 1 ? (DocumentNotes) items[0].getData() : null;
                    // cleared first, so that showing the content writes to no entry
                    selected = null;
                    text.setText(chosen == null ? "" : chosen.content);
                    text.setEnabled(chosen != null);
                    selected = chosen;
                }
            });
            tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
        return tree;
    }

    /**
     * Tree View creation
     * 
     * @param parent parent Composite.
     * @return A new TreeViewer instance.
     */
    private TreeViewer getTreeViewer(Composite parent) {
        if (treeViewer == null) {
            treeViewer = new TreeViewer(getTree(parent));
            treeViewer.setContentProvider(new DocumentLinkContentProvider());
            treeViewer.setLabelProvider(new LabelProvider() {
                @Override
                public String getText(Object element) {
                    return ((DocumentNotes) element).content.split("\\R", 2)[0];
                }
            });
            // The notes of the base element, one entry each.
            treeViewer.setInput(notes);
        }
        return treeViewer;
    }

    /**
     * Writes the edited entries back to the notes of the base element, in a transaction.
     */
    @Override
    protected void okPressed() {
        if (baseElement != null) {
            IModelingSession session = Modelio.getInstance().getModelingSession();
            ITransaction t = session.createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.setFirstValueOfNote"));
            for (int i = 0; i < notes.size(); i++) {
                INote note = baseElement.getDescriptor().get(i);
                if (!note.getContent().equals(notes.get(i).content)) {
                    note.setContent(notes.get(i).content);
                }
            }
            session.commit(t);
        }
        super.okPressed();
    }

}
