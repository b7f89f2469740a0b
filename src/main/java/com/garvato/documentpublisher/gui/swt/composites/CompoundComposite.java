/*
 * Builds an SWT panel that edits one DocumentModel: radio buttons choose group or sequence
 * distribution, an info button opens a preview dialog, and a tree lists embedded elements that up
 * and down toolbar items reorder. The constructor builds the widgets, registers this object as the
 * single Selection listener on all of them, then loads the model's state into them. handleEvent
 * works out which widget fired, reorders the model's embedded list or opens the preview, and after
 * every event writes the radio choice back with setGroupMode. The nested dialog runs the preview
 * engine twice on the model's source, once per distribution mode, and shows both results side by
 * side.
 */
package com.garvato.documentpublisher.gui.swt.composites;

import com.garvato.documentpublisher.engine.DocumentPublisherPreviewEngine;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.models.contentProvider.EmbeddedContentProvider;
import com.garvato.documentpublisher.gui.swt.models.labelProvider.ModelTreeLabelProvider;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.statik.IArtifact;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Every interactive control reports to this one Listener, so handleEvent must tell the controls
 * apart by comparing event.widget against the fields below.
 */
public class CompoundComposite extends Composite implements Listener {
    /**
     * Shared with the caller that built this panel; both reordering and the group/sequence flag
     * are written straight into it.
     */
    protected DocumentModel model;
    private Button groupButton;
    private Button sequenceButton;
    private TreeViewer treeViewer;
    private Button openSample;
    /**
     * Enabled or disabled by tree selection in handleEvent, depending on whether the selected
     * element is embedded in the model.
     */
    private ToolItem upButton;
    private ToolItem downButton;

    public CompoundComposite(Composite parent, DocumentModel model) {
        super(parent, SWT.NONE);
        this.model = model;
        createContent();
    }

    /**
     * Must run after createContent has created every control, because each field is dereferenced
     * here and would still be null before that.
     */
    private void addListener() {
        this.openSample.addListener(SWT.Selection, this);
        this.groupButton.addListener(SWT.Selection, this);
        this.sequenceButton.addListener(SWT.Selection, this);
        this.upButton.addListener(SWT.Selection, this);
        this.downButton.addListener(SWT.Selection, this);
        this.treeViewer.getTree().addListener(SWT.Selection, this);
    }

    /**
     * The distribution group is pinned to the top with 5-pixel margins, and the embedded group is
     * attached 10 pixels below it and stretched to the bottom, so the tree takes all remaining
     * height.
     */
    public void createContent() {
        FormLayout formLayout = new FormLayout();
        this.setLayout(formLayout);
        Group modelElementsDistributionGroup = new Group(this, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        modelElementsDistributionGroup.setLayout(gridLayout);
        FormData fd_modelElementsDistributionGroup = new FormData();
        fd_modelElementsDistributionGroup.right = new FormAttachment(100, -5);
        fd_modelElementsDistributionGroup.top = new FormAttachment(0, 5);
        fd_modelElementsDistributionGroup.left = new FormAttachment(0, 5);
        modelElementsDistributionGroup.setLayoutData(fd_modelElementsDistributionGroup);
        modelElementsDistributionGroup
                .setText(DocumentPublisherMessages
                        .getString("documentPublisher.gui.swt.compound.distrib"));

        this.groupButton = new Button(modelElementsDistributionGroup, SWT.RADIO);
        this.groupButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        this.groupButton.setText(DocumentPublisherMessages
                .getString("documentPublisher.gui.swt.compound.group"));

        this.sequenceButton = new Button(modelElementsDistributionGroup, SWT.RADIO);
        this.sequenceButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        this.sequenceButton.setText(DocumentPublisherMessages
                .getString("documentPublisher.gui.swt.compound.sequence"));

        this.openSample = new Button(modelElementsDistributionGroup, SWT.NONE);
        this.openSample.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        this.openSample.setImage(ImageManager
                .getInstance()
                .getIcon(
                        DocumentPublisherMessages
                                .getString("documentPublisher.gui.swt.compound.info")));

        Group modelElementsEmbeddedGroup = new Group(this, SWT.NONE);
        FormLayout formLayoutEmbeddedGroup = new FormLayout();
        modelElementsEmbeddedGroup.setLayout(formLayoutEmbeddedGroup);
        FormData fd_modelElementsIncludedGroup = new FormData();
        fd_modelElementsIncludedGroup.top = new FormAttachment(modelElementsDistributionGroup, 10);
        fd_modelElementsIncludedGroup.bottom = new FormAttachment(100, -5);
        fd_modelElementsIncludedGroup.right = new FormAttachment(100, -5);
        fd_modelElementsIncludedGroup.left = new FormAttachment(0, 5);
        modelElementsEmbeddedGroup.setLayoutData(fd_modelElementsIncludedGroup);
        modelElementsEmbeddedGroup
                .setText(DocumentPublisherMessages
                        .getString("documentPublisher.gui.swt.compound.embedded"));

        Tree tree = new Tree(modelElementsEmbeddedGroup, SWT.BORDER);
        this.treeViewer = new TreeViewer(tree);
        this.treeViewer.setContentProvider(new EmbeddedContentProvider());
        this.treeViewer.setLabelProvider(new ModelTreeLabelProvider());
        FormData fd_tree = new FormData();
        fd_tree.bottom = new FormAttachment(100, -5);
        fd_tree.right = new FormAttachment(100, -5);
        fd_tree.left = new FormAttachment(0, 5);
        tree.setLayoutData(fd_tree);

        ToolBar toolBar = new ToolBar(modelElementsEmbeddedGroup, SWT.NONE);
        // The tree's top can only be set once the toolbar exists; -1 is SWT.DEFAULT, which
        // attaches the tree to the toolbar's nearer (bottom) edge with a 5-pixel gap.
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
                                .getString("documentPublisher.gui.swt.compound.up")));

        this.downButton = new ToolItem(toolBar, SWT.PUSH);
        this.downButton.setImage(ImageManager
                .getInstance()
                .getIcon(
                        DocumentPublisherMessages
                                .getString("documentPublisher.gui.swt.compound.down")));

        // Listeners are registered before the model is loaded; SWT does not send Selection events
        // for programmatic setSelection calls, so loading the radios does not trigger handleEvent.
        addListener();
        getDataFromModel();
    }

    /**
     * Exactly one radio is selected, chosen from isGroupMode. The whole model is the tree input,
     * so EmbeddedContentProvider decides which of its elements appear as rows.
     */
    private void getDataFromModel() {
        if (this.model.isGroupMode()) {
            this.groupButton.setSelection(true);
        }
        else {
            this.sequenceButton.setSelection(true);
        }
        this.treeViewer.setInput(this.model);

    }

    public void handleEvent(Event event) {
        // The selection is read before dispatch so each branch can use it; only the first selected
        // element is ever acted on.
        TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
        if (event.widget == this.upButton) {
            if (!selection.isEmpty()) {
                // The embedded list is passed along with the element, so only that list is
                // reordered; refresh is needed because the viewer does not observe the model.
                model.moveElementUp(selection.getFirstElement(), model.getEmbedded());
                treeViewer.refresh();
            }

        }
        else if (event.widget == this.downButton) {
            if (!selection.isEmpty()) {
                model.moveElementDown(selection.getFirstElement(), model.getEmbedded());
                treeViewer.refresh();
            }
        }
        else if (event.widget == this.openSample) {
            // The preview is built from the model's source artifact, not from the tree selection;
            // JFace dialogs block in open by default, so handleEvent resumes only after the dialog
            // closes.
            GenerationPreview preview = new GenerationPreview(this.getShell(), model.getSource());
            preview.create();
            preview.open();

        }
        else if (event.widget == this.treeViewer.getTree()) {
            // An empty selection leaves the up and down items in whatever enabled state they last
            // had.
            if (!selection.isEmpty()) {
                // Only embedded elements can be reordered
                if (this.model.embeds(selection.getFirstElement())) {
                    this.upButton.setEnabled(true);
                    this.downButton.setEnabled(true);
                }
                else {
                    this.upButton.setEnabled(false);
                    this.downButton.setEnabled(false);
                }
            }
        }
        // Runs after every event, including radio clicks, which have no branch of their own.
        // Example: clicking the sequence radio leaves groupButton unselected, so
        // setGroupMode(false) is stored.
        saveDataToModel();
    }

    private void saveDataToModel() {
        this.model.setGroupMode(this.groupButton.getSelection());
    }

    /**
     * Read-only modal preview showing the same artifact rendered in both distribution modes, so
     * the user can compare them before choosing a radio.
     */
    private class GenerationPreview extends Dialog {

        private IArtifact selected;

        public GenerationPreview(Shell parentShell, IArtifact source) {
            super(parentShell);
            this.selected = source;
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(DocumentPublisherMessages
                    .getString("documentPublisher.gui.swt.compound.preview"));
            shell.setImage(ImageManager
                    .getInstance()
                    .getIcon(
                            DocumentPublisherMessages
                                    .getString("documentPublisher.gui.swt.compound.garvato")));
        }

        @Override
        protected void createButtonsForButtonBar(Composite parent) {
            // Only an OK button is offered, since the dialog edits nothing and closing it needs no
            // confirmation.
            createButton(parent, OK, IDialogConstants.OK_LABEL, true);
            getShell().pack();
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            // A two-column grid: the first row holds the two captions and the second the two text
            // panes, so each label sits above its own output.
            Composite container = (Composite) super.createDialogArea(parent);
            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            container.setLayout(layout);
            Label groupLabel = new Label(container, SWT.NONE);
            groupLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
            groupLabel.setText(DocumentPublisherMessages
                    .getString("documentPublisher.gui.swt.compound.group"));
            Label sequenceLabel = new Label(container, SWT.NONE);
            sequenceLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
            sequenceLabel.setText(DocumentPublisherMessages
                    .getString("documentPublisher.gui.swt.compound.sequence"));
            Text groupText = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI);
            groupText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
            groupText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

            // One engine instance serves both renderings; its second argument is true for the
            // group pane and false for the sequence pane.
            DocumentPublisherPreviewEngine engine = new DocumentPublisherPreviewEngine();
            String groupContent;

            // A generation failure is logged at debug level and replaced by a localized error
            // text, so the dialog still opens and the other pane is unaffected.
            try {
                groupContent = engine.generate(this.selected, true);
            }
            catch (Exception e) {
                DocumentPublisherLogger.getInstance().debug(e);
                groupContent = DocumentPublisherMessages
                        .getString("documentPublisher.error.group");
            }
            groupText.setText(groupContent);

            Text sequenceText = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI);
            sequenceText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
            GridData gridData_1 = new GridData(SWT.FILL, SWT.FILL, true, true);
            sequenceText.setLayoutData(gridData_1);
            String sequenceContent;

            try {
                sequenceContent = engine.generate(this.selected, false);
            }
            catch (Exception e) {
                DocumentPublisherLogger.getInstance().debug(e);
                sequenceContent = DocumentPublisherMessages
                        .getString("documentPublisher.error.sequence");
            }
            sequenceText.setText(sequenceContent);
            return container;
        }

        @Override
        protected Point getInitialSize() {
            // Fixed initial size of 500 by 375 pixels for the shell.
            return new Point(500, 375);
        }
    }
}
