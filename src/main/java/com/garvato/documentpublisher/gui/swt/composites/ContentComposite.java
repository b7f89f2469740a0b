/*
 * Builds an SWT panel that edits the model's document-content list: four check boxes add or remove
 * the TOC, TOT, TOF and REV entries, and a tree with up and down toolbar items shows and reorders
 * the same list. The constructor builds the widgets, sets the check boxes from the list's current
 * entries, then registers this object as the Selection listener on every control. handleEvent
 * changes the list returned by getDocumentContent in place and then refreshes the tree; because
 * that same list is the tree's input, the refresh shows the change without a new setInput.
 * saveDataToModel is empty, as every edit is already applied directly to the model's list.
 */
package com.garvato.documentpublisher.gui.swt.composites;

import com.garvato.documentpublisher.api.template.ITemplate.DocumentContent;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.models.contentProvider.ArrayListContentProvider;
import com.garvato.documentpublisher.gui.swt.models.labelProvider.DocumentContentLabelProvider;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * As in the compound panel, one Listener serves every control and handleEvent tells them apart by
 * comparing event.widget.
 */
public class ContentComposite extends Composite implements Listener {
    protected DocumentModel model;
    private Button tocButton;
    private Button tofButton;
    private Button totButton;
    private Button revButton;
    private TreeViewer treeViewer;
    private ToolItem upButton;
    private ToolItem downButton;

    public ContentComposite(Composite parent, DocumentModel model) {
        super(parent, SWT.NONE);
        this.model = model;
        createContent();
    }

    private void addListener() {
        this.tocButton.addListener(SWT.Selection, this);
        this.tofButton.addListener(SWT.Selection, this);
        this.totButton.addListener(SWT.Selection, this);
        this.revButton.addListener(SWT.Selection, this);
        this.upButton.addListener(SWT.Selection, this);
        this.downButton.addListener(SWT.Selection, this);
        this.treeViewer.getTree().addListener(SWT.Selection, this);
    }

    public void createContent() {
        FormLayout formLayout = new FormLayout();
        this.setLayout(formLayout);
        Group tablesGroup = new Group(this, SWT.NONE);
        GridLayout tablesLayout = new GridLayout();
        // Four columns keep the four check boxes on a single row, in the order they are created
        // below (toc, tot, tof, rev).
        tablesLayout.numColumns = 4;
        tablesGroup.setLayout(tablesLayout);
        FormData fd_tablesGroup = new FormData();
        fd_tablesGroup.top = new FormAttachment(0, 5);
        fd_tablesGroup.right = new FormAttachment(100, -5);
        fd_tablesGroup.left = new FormAttachment(0, 5);
        tablesGroup.setLayoutData(fd_tablesGroup);
        tablesGroup
                .setText(DocumentPublisherMessages
                        .getString("documentPublisher.gui.swt.content.tables"));

        this.tocButton = new Button(tablesGroup, SWT.CHECK);
        this.tocButton.setText(DocumentPublisherMessages
                .getString("documentPublisher.gui.swt.content.toc"));

        this.totButton = new Button(tablesGroup, SWT.CHECK);
        this.totButton.setText(DocumentPublisherMessages
                .getString("documentPublisher.gui.swt.content.tot"));

        this.tofButton = new Button(tablesGroup, SWT.CHECK);
        this.tofButton.setText(DocumentPublisherMessages
                .getString("documentPublisher.gui.swt.content.tof"));

        this.revButton = new Button(tablesGroup, SWT.CHECK);
        this.revButton.setText(DocumentPublisherMessages
                .getString("documentPublisher.gui.swt.content.rev"));

        Group modelElementsEmbeddedGroup = new Group(this, SWT.NONE);
        FormLayout formLayoutEmbeddedGroup = new FormLayout();
        modelElementsEmbeddedGroup.setLayout(formLayoutEmbeddedGroup);
        FormData fd_modelElementsIncludedGroup = new FormData();
        fd_modelElementsIncludedGroup.top = new FormAttachment(tablesGroup, 10);
        fd_modelElementsIncludedGroup.bottom = new FormAttachment(100, -5);
        fd_modelElementsIncludedGroup.right = new FormAttachment(100, -5);
        fd_modelElementsIncludedGroup.left = new FormAttachment(0, 5);
        modelElementsEmbeddedGroup.setLayoutData(fd_modelElementsIncludedGroup);
        modelElementsEmbeddedGroup
                .setText(DocumentPublisherMessages
                        .getString("documentPublisher.gui.swt.content.preview"));

        Tree tree = new Tree(modelElementsEmbeddedGroup, SWT.BORDER);
        this.treeViewer = new TreeViewer(tree);
        // The model's list itself becomes the input, so later in-place edits to that list appear
        // after a refresh.
        this.treeViewer.setContentProvider(new ArrayListContentProvider());
        this.treeViewer.setLabelProvider(new DocumentContentLabelProvider());
        FormData fd_tree = new FormData();
        fd_tree.bottom = new FormAttachment(100, -5);
        fd_tree.right = new FormAttachment(100, -5);
        fd_tree.left = new FormAttachment(0, 5);
        tree.setLayoutData(fd_tree);

        ToolBar toolBar = new ToolBar(modelElementsEmbeddedGroup, SWT.NONE);
        fd_tree.top = new FormAttachment(toolBar, 5, -1);
        FormData fd_toolBar = new FormData();
        fd_toolBar.right = new FormAttachment(100, -5);
        fd_toolBar.top = new FormAttachment(0, 5);
        fd_toolBar.left = new FormAttachment(0, 5);
        toolBar.setLayoutData(fd_toolBar);

        this.upButton = new ToolItem(toolBar, SWT.PUSH);
        this.upButton.setImage(ImageManager
                .getInstance()
                .getIcon(
                        DocumentPublisherMessages
                                .getString("documentPublisher.gui.swt.content.up")));

        this.downButton = new ToolItem(toolBar, SWT.PUSH);
        this.downButton.setImage(ImageManager
                .getInstance()
                .getIcon(
                        DocumentPublisherMessages
                                .getString("documentPublisher.gui.swt.content.down")));

        // The model is loaded before the listeners are registered; since programmatic setSelection
        // sends no Selection event, the loading causes no list edits.
        getDataFromModel();
        addListener();
    }

    /**
     * A box is checked when its constant occurs anywhere in the list; values not named in the
     * switch leave every box unchanged, and boxes start unchecked.
     */
    private void getDataFromModel() {
        this.treeViewer.setInput(this.model.getDocumentContent());
        for (DocumentContent dc : this.model.getDocumentContent()) {
            switch (dc) {
            case TOC:
                this.tocButton.setSelection(true);
                break;
            case TOF:
                this.tofButton.setSelection(true);
                break;
            case TOT:
                this.totButton.setSelection(true);
                break;
            case REV:
                this.revButton.setSelection(true);
                break;
            }
        }
    }

    public void handleEvent(Event event) {
        TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
        if (event.widget == this.tocButton) {
            if (this.tocButton.getSelection()) {
                // Checking a box inserts its entry at the front of the list. Example: with [TOC],
                // checking REV gives [REV, TOC], which the up and down items can then rearrange.
                this.model.getDocumentContent().add(0, DocumentContent.TOC);
            }
            else {
                // List.remove(Object) drops only the first matching entry, so a list holding TOC
                // twice would keep one copy after unchecking.
                this.model.getDocumentContent().remove(DocumentContent.TOC);
            }
        }
        else if (event.widget == this.tofButton) {
            if (this.tofButton.getSelection()) {
                this.model.getDocumentContent().add(0, DocumentContent.TOF);
            }
            else {
                this.model.getDocumentContent().remove(DocumentContent.TOF);
            }
        }
        else if (event.widget == this.totButton) {
            if (this.totButton.getSelection()) {
                this.model.getDocumentContent().add(0, DocumentContent.TOT);
            }
            else {
                this.model.getDocumentContent().remove(DocumentContent.TOT);
            }
        }
        else if (event.widget == this.revButton) {
            if (this.revButton.getSelection()) {
                this.model.getDocumentContent().add(0, DocumentContent.REV);
            }
            else {
                this.model.getDocumentContent().remove(DocumentContent.REV);
            }
        }
        else if (event.widget == this.upButton) {
            if (!selection.isEmpty()) {
                // No refresh here; the shared refresh after the dispatch redraws the reordered
                // list.
                this.model.moveElementUp(selection.getFirstElement(), this.model.getDocumentContent());
            }
        }
        else if (event.widget == this.downButton) {
            if (!selection.isEmpty()) {
                this.model.moveElementDown(selection.getFirstElement(), this.model.getDocumentContent());
            }
        }
        // Runs after every event, including check-box toggles and plain tree clicks, so the tree
        // always matches the list after any interaction.
        treeViewer.refresh();
        saveDataToModel();
    }

    /**
     * Empty because handleEvent already edits the model's own list.
     */
    private void saveDataToModel() {
    }
}
