package com.garvato.documentpublisher.gui.doclink;

import com.garvato.documentpublisher.gui.swt.DoubleImageTitleAreaDialog;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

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
     * Instantiates a new document link edition dialog.
     *
     * @param parent the parent
     */
    public DocumentLinkEditionDialog(Shell parent) {
        super(parent);
        setTitleRightImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.manifestation.book")));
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

                // The listener does nothing, so selecting items in the tree has no effect.
                @Override
                public void widgetSelected(SelectionEvent e) {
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
            // This provider only implements dispose and inputChanged, so it supplies no tree
            // content.
            treeViewer.setContentProvider(new DocumentLinkContentProvider());
            // baseElement is never assigned here, so the input is null unless something sets it
            // first.
            treeViewer.setInput(baseElement);
        }
        return treeViewer;
    }

}
