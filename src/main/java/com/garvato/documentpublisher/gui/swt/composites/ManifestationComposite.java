/*
 * Lets the user choose and order the model elements a document manifests, and switch diagram
 * generation on or off, writing every change straight into the shared DocumentModel. Elements come
 * in two ways: from the modal picker in the inner ModelExplorer, or by drag and drop onto the
 * tree. Both paths call model.addManif and then refresh the tree. All buttons and the tree send
 * their events to the one handleEvent, which branches on the source widget and then always calls
 * model.updateAllRegistered. The widgets must be built before listeners and the drop target are
 * attached, so createContent does those steps last.
 */
package com.garvato.documentpublisher.gui.swt.composites;

import com.garvato.documentpublisher.gui.swt.DoubleImageTitleAreaDialog;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.models.contentProvider.ManifestationContentProvider;
import com.garvato.documentpublisher.gui.swt.models.contentProvider.ModelTreeContentProvider;
import com.garvato.documentpublisher.gui.swt.models.labelProvider.ModelTreeLabelProvider;
import com.garvato.documentpublisher.gui.swt.models.sorter.MetaclassTreeSorter;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.modelio.api.model.IAnalystModel;
import com.garvato.modelio.api.model.analyst.IDictionary;
import com.garvato.modelio.api.model.analyst.IRequirementContainer;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.ui.dnd.EditorDropListener;
import com.garvato.modelio.api.ui.dnd.IEditorDropClient;
import com.garvato.modelio.api.ui.dnd.LinuxDropTarget;
import com.garvato.modelio.api.ui.dnd.ModelElementTransfer;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.PluginTransfer;

public class ManifestationComposite extends Composite implements
		IEditorDropClient, Listener {

	private ToolItem deleteButton;

	private Button diagramButton;

	private ToolItem downButton;

	private ToolItem dropButton;

	private EditorDropListener dropListener;

	/**
	 * Shared with the caller by reference; every edit made here goes to this object, with no local
	 * copy.
	 */
	protected DocumentModel model;

	/**
	 * Shows the model's manifestations; the inner ModelExplorer declares its own treeViewer, which
	 * hides this one inside that class.
	 */
	private TreeViewer treeViewer;

	private ToolItem upButton;

	public ManifestationComposite(Composite parent, DocumentModel model) {
		super(parent, SWT.NONE);
		// Must be assigned before createContent, because getDataFromModel reads it while the
		// widgets are being built.
		this.model = model;
		createContent();
	}

	/**
	 * Rejects the whole drop if even one element is not an IModelElement or equals the document's
	 * source, so [A, source] gives false; an empty array gives true.
	 */
	public boolean acceptDroppedElements(IElement[] dropedElements) {
		for (IElement dropedElement : dropedElements) {
			if (!(dropedElement instanceof IModelElement)
					|| dropedElement.equals(model.getSource())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Registers this composite as the one Selection listener for all six widgets, so handleEvent
	 * has to tell them apart by event.widget.
	 */
	private void addListeners() {
		dropButton.addListener(SWT.Selection, this);
		deleteButton.addListener(SWT.Selection, this);
		upButton.addListener(SWT.Selection, this);
		downButton.addListener(SWT.Selection, this);
		diagramButton.addListener(SWT.Selection, this);
		treeViewer.getTree().addListener(SWT.Selection, this);
	}

	/**
	 * Always true, as is isPageComplete, so this panel never holds a wizard back.
	 */
	public boolean canFlipToNextPage() {
		return true;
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
		modelElementsIncludedGroup.setText(DocumentPublisherMessages
				.getString("documentPublisher.gui.swt.manifestation.title")); //$NON-NLS-1$

		// Created before the tree because getDataFromModel sets its check state, and because the
		// tree's bottom edge is attached to it.
		diagramButton = new Button(modelElementsIncludedGroup, SWT.CHECK);
		diagramButton.setText(DocumentPublisherMessages
				.getString("documentPublisher.gui.swt.manifestation.diagram")); //$NON-NLS-1$
		FormData fd_button = new FormData();
		fd_button.right = new FormAttachment(100, -5);
		fd_button.left = new FormAttachment(0, 5);
		fd_button.bottom = new FormAttachment(100, -5);
		diagramButton.setLayoutData(fd_button);

		final Tree tree = new Tree(modelElementsIncludedGroup, SWT.BORDER);
		treeViewer = new TreeViewer(tree);
		treeViewer.setContentProvider(new ManifestationContentProvider());
		// Needs both the content provider and diagramButton to exist first; it fills the tree and
		// sets the check box from the model.
		getDataFromModel();
		treeViewer.setLabelProvider(new ModelTreeLabelProvider());

		FormData fd_tree = new FormData();
		fd_tree.right = new FormAttachment(100, -5);
		fd_tree.left = new FormAttachment(0, 5);
		fd_tree.bottom = new FormAttachment(diagramButton, -5);
		tree.setLayoutData(fd_tree);

		ToolBar toolBar_1 = new ToolBar(modelElementsIncludedGroup, SWT.NONE);
		// Set only once the toolbar exists, so the tree sits between the toolbar above and the
		// check box below.
		fd_tree.top = new FormAttachment(toolBar_1, 5, SWT.DEFAULT);
		FormData fd_toolBar_1 = new FormData();
		fd_toolBar_1.right = new FormAttachment(100, -5);
		fd_toolBar_1.top = new FormAttachment(0, 5);
		fd_toolBar_1.left = new FormAttachment(0, 5);
		toolBar_1.setLayoutData(fd_toolBar_1);

		dropButton = new ToolItem(toolBar_1, SWT.PUSH);
		dropButton.setImage(ImageManager.getInstance().getIcon(
				DocumentPublisherMessages
						.getString("documentPublisher.gui.swt.manifestation.drop"))); //$NON-NLS-1$
		deleteButton = new ToolItem(toolBar_1, SWT.NONE);
		deleteButton.setImage(ImageManager.getInstance().getIcon(
				DocumentPublisherMessages
						.getString("documentPublisher.gui.swt.manifestation.delete"))); //$NON-NLS-1$
		upButton = new ToolItem(toolBar_1, SWT.PUSH);
		upButton.setImage(ImageManager.getInstance().getIcon(
				DocumentPublisherMessages
						.getString("documentPublisher.gui.swt.manifestation.up"))); //$NON-NLS-1$
		downButton = new ToolItem(toolBar_1, SWT.PUSH);
		downButton.setImage(ImageManager.getInstance().getIcon(
				DocumentPublisherMessages
						.getString("documentPublisher.gui.swt.manifestation.down"))); //$NON-NLS-1$

		// Done last, because the listeners and the drop target refer to widgets created above.
		addListeners();
		initDropTarget();
	}

	private void getDataFromModel() {
		treeViewer.setInput(model);
		diagramButton.setSelection(model.getGenerateDiagram());
	}

	/**
	 * open() blocks until the dialog closes; the result list is kept up to date on each tree
	 * selection inside the dialog, and is cleared on any close other than OK, so Cancel returns an
	 * empty list.
	 */
	public AbstractList<IModelElement> getIModelElement(Shell parent) {
		ModelExplorer l_Explorer = new ModelExplorer(parent);
		l_Explorer.create();
		if (l_Explorer.open() != Window.OK)
			l_Explorer.resultModelElement.clear();
		return l_Explorer.resultModelElement;
	}

	public void handleEvent(Event event) {
		// Read once for all branches; delete, up and down act only on the first selected element.
		TreeSelection selection = (TreeSelection) treeViewer.getSelection();

		if (event.widget == dropButton) {
			AbstractList<IModelElement> vec = getIModelElement(getShell());
			Iterator<IModelElement> iterator = vec.iterator();
			while (iterator.hasNext()) {
				IModelElement elt = iterator.next();
				// Elements are added one at a time, with a refresh after each.
				model.addManif(elt);
				treeViewer.refresh();
			}
		} else if (event.widget == deleteButton) {
			if (!selection.isEmpty()) {
				model.remove(selection.getFirstElement());
				treeViewer.refresh();
			}
		} else if (event.widget == upButton) {
			if (!selection.isEmpty()) {
				model.moveElementUp(selection.getFirstElement(), model
						.getManifestations());
				treeViewer.refresh();
			}
		} else if (event.widget == downButton) {
			if (!selection.isEmpty()) {
				model.moveElementDown(selection.getFirstElement(), model
						.getManifestations());
				treeViewer.refresh();
			}
		} else if (event.widget == diagramButton) {
			model.setGenerateDiagram(diagramButton.getSelection());
		} else if (event.widget == treeViewer.getTree()) {
			// An empty selection leaves the button states unchanged; otherwise delete, up and down
			// are enabled only when model.manifests accepts the selected node.
			if (!selection.isEmpty()) {
				if (model.manifests(selection.getFirstElement())) {
					deleteButton.setEnabled(true);
					upButton.setEnabled(true);
					downButton.setEnabled(true);
				} else {
					deleteButton.setEnabled(false);
					upButton.setEnabled(false);
					downButton.setEnabled(false);
				}
			}
		}
		// Runs after every event, including plain tree selections that change nothing in the
		// model.
		model.updateAllRegistered();
	}

	/**
	 * Initialize the drop target for drag and drop.
	 */
	private void initDropTarget() {
		// Create the drop listener
		dropListener = new EditorDropListener(this);

		// Only move drops are offered, and both model-element and plugin transfers are accepted.
		int operations = DND.DROP_MOVE;
		Transfer[] types = new Transfer[] { ModelElementTransfer.getInstance(),
				PluginTransfer.getInstance() };

		// The os.name value must be exactly "Linux" to use LinuxDropTarget, which is created on
		// the parent and told about the tree; every other platform gets a standard SWT DropTarget
		// placed directly on the tree.
		if (System.getProperty("os.name").equals("Linux")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			// Linux specific drop target
			LinuxDropTarget target = new LinuxDropTarget(this.getParent(),
					operations);
			target.addDropListener(treeViewer.getTree(), dropListener);
			target.setTransfer(types);
		} else {
			final DropTarget target = new DropTarget(treeViewer.getTree(),
					operations);
			// Drop listener
			target.addDropListener(dropListener);
			target.setTransfer(types);
		}
	}

	public boolean isPageComplete() {
		return true;
	}

	/**
	 * Casts every element to IModelElement, which depends on acceptDroppedElements having turned
	 * down drops with other types; the tree is refreshed once after all the additions.
	 */
	public void setDroppedElements(IElement[] dropedElements) {
		for (IElement dropedElement : dropedElements) {
			model.addManif((IModelElement) dropedElement);
		}
		treeViewer.refresh();

	}

	/**
	 * Modal picker that shows the modelling session's roots and gathers the user's multi-selection
	 * into resultModelElement.
	 */
	private class ModelExplorer extends DoubleImageTitleAreaDialog {

		/**
		 * Read by the outer getIModelElement after the dialog closes, which is why it is not
		 * private.
		 */
		AbstractList<IModelElement> resultModelElement = new ArrayList<IModelElement>();

		private Tree tree;

		private TreeViewer treeViewer;

		public ModelExplorer(Shell parent) {
			super(parent);
			setTitleRightImage(ImageManager.getInstance().getIcon(
					DocumentPublisherMessages
							.getString("documentPublisher.gui.swt.manifestation.book"))); //$NON-NLS-1$
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell
					.setText(DocumentPublisherMessages
							.getString("documentPublisher.gui.swt.manifestation.browser")); //$NON-NLS-1$
			shell
					.setImage(ImageManager
							.getInstance()
							.getIcon(
									DocumentPublisherMessages
											.getString("documentPublisher.gui.swt.manifestation.garvato"))); //$NON-NLS-1$
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, false);

		}

		@Override
		protected Control createDialogArea(Composite parent) {
			// Builds the tree inside the dialog area returned by the superclass.
			Composite area = (Composite) super.createDialogArea(parent);
			getTreeViewer(area);
			setTitle(DocumentPublisherMessages
					.getString("documentPublisher.gui.swt.manifestation.browse")); //$NON-NLS-1$
			setMessage(
					DocumentPublisherMessages
							.getString("documentPublisher.gui.swt.manifestation.choose"), //$NON-NLS-1$
					IMessageProvider.INFORMATION);
			return area;
		}

		/**
		 * Rebuilds the same list instance from the current tree items, keeping only data that is
		 * an IModelElement, so a selection of two elements and one other node gives a two-element
		 * list.
		 */
		public AbstractList<IModelElement> getSelectedElement() {
			TreeItem[] l_Selection = treeViewer.getTree().getSelection();
			resultModelElement.clear();
			for (int i = 0; i < l_Selection.length; i++) {
				Object selected = l_Selection[i].getData();
				if (selected instanceof IModelElement) {
					resultModelElement.add((IModelElement) selected);
				}
			}
			return resultModelElement;
		}

		private Tree getTree(Composite parent) {
			if (tree == null) {
				// MULTI lets several elements be chosen at once; creation is lazy, so repeated
				// calls return the same tree.
				tree = new Tree(parent, SWT.MULTI | SWT.BORDER);
				tree.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						// Keeps the result current on each selection change, because the tree
						// widgets are disposed once the dialog closes and can't be read after
						// that.
						getSelectedElement();
					}

				});

				// GridData matches the grid layout that JFace dialogs use for their dialog area.
				tree.setLayoutData(new GridData(GridData.FILL_BOTH));
			}

			return tree;
		}

		private TreeViewer getTreeViewer(Composite parent) {
			if (treeViewer == null) {
				treeViewer = new TreeViewer(getTree(parent));
				treeViewer.setContentProvider(new ModelTreeContentProvider());
				treeViewer.setLabelProvider(new ModelTreeLabelProvider());
				treeViewer.setSorter(new MetaclassTreeSorter());

				// The model root is always listed; each requirement, goal, business-rule and
				// dictionary root is added only when a requirement model exists and that root owns
				// at least one element, so empty containers are never shown.
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(Modelio.getInstance().getModelingSession().getModel()
						.getRoot());
				IAnalystModel reqModel = Modelio.getInstance()
						.getModelingSession().getRequirementModel();
				if (reqModel != null) {
					IRequirementContainer reqRoot = reqModel
							.getRootRequirementContainer();
					if (reqRoot.cardOwned() > 0)
						list.add(reqRoot);
					IRequirementContainer goalRoot = reqModel
							.getRootGoalContainer();
					if (goalRoot.cardOwned() > 0)
						list.add(goalRoot);
					IRequirementContainer brRoot = reqModel
							.getRootBusinessRuleContainer();
					if (brRoot.cardOwned() > 0)
						list.add(brRoot);
					IDictionary dictionaryRoot = reqModel.getRootDictionary();
					if (dictionaryRoot.cardOwned() > 0)
						list.add(dictionaryRoot);
				}
				treeViewer.setInput(list);
			}
			return treeViewer;
		}

	}
}
