/*
 * Shows a tabbed editor for a DocumentModel, with generation, content and manifestation tabs
 * always present, a nested-document tab when the model has one and a revision tab in revision
 * mode. Every tab composite is built on the same model. The dialog registers as the model's
 * listener, so each notification calls update(), which re-evaluates OK and shows the model's cycle
 * text as the error message. OK is enabled only while the generation and manifestation tabs both
 * report complete. When the model's source element is not modifiable, every tab that was created
 * is disabled.
 */
package com.garvato.documentpublisher.gui.swt;

import com.garvato.documentpublisher.gui.swt.composites.CompoundComposite;
import com.garvato.documentpublisher.gui.swt.composites.ContentComposite;
import com.garvato.documentpublisher.gui.swt.composites.GenerationComposite;
import com.garvato.documentpublisher.gui.swt.composites.ManifestationComposite;
import com.garvato.documentpublisher.gui.swt.composites.RevisionComposite;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.models.INotifListener;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ImageManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class DocumentEditionDialog extends DoubleImageTitleAreaDialog implements INotifListener {
    private Button                  okButton;
    private CompoundComposite       compoundComposite;
    private DocumentModel           model;

    private ContentComposite        contentComposite;
    private GenerationComposite     generationComposite;
    private ManifestationComposite  manifComposite;
    private RevisionComposite       revisionComposite;

    public DocumentEditionDialog(Shell parentShell, DocumentModel model) {
        super(parentShell);
        this.model = model;
        // From here on each model notification calls update(), which reads okButton and the
        // generation and manifestation composites, so those must exist before the model notifies.
        this.model.register(this);
        setTitleRightImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.book"))); //$NON-NLS-1$        
        // A resizable window with title bar, border and close box; getDefaultOrientation applies
        // the platform's left-to-right or right-to-left default.
        setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.TITLE | getDefaultOrientation() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // Resizing stops at 550 by 600 pixels.
        shell.setMinimumSize(550,600);
        shell.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.document"));
        shell.setImage(ImageManager.getInstance().getIcon(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.garvato"))); //$NON-NLS-1$
    }

    /**
     * The dialog area is created before the button bar, so generationComposite and manifComposite
     * already exist when updateButtons reads them here.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        this.okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        // createButton already attaches JFace's own OK handling to this button; this listener adds
        // the performFinish call on the same selection.
        this.okButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                DocumentEditionDialog.this.performFinish();
            }
        });
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Sets OK's initial state from the tabs' current contents, before any model notification
        // arrives.
        updateButtons();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.addTraverseListener(new TraverseListener() {
            @Override
            public void keyTraversed(TraverseEvent event) {
                // For Return, keypad Return or Escape traversals delivered to this area, clearing
                // doit cancels them, so these keys do not press the default button or close the
                // dialog from here.
                if (event.character == SWT.CR || event.character == SWT.KEYPAD_CR || event.character == SWT.ESC) {
                    event.doit = false;
                }
            }
        });

        Composite container = new Composite(area, SWT.NONE);
        container.setLayout(new FillLayout());
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Tabs appear in creation order: generation, content, manifestation, then the optional
        // nested and revision tabs.
        TabFolder tabFolder = new TabFolder(container, SWT.NONE);
        // general page
        TabItem generationPageTabItem = new TabItem(tabFolder, SWT.NONE);
        generationPageTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.generation")); //$NON-NLS-1$        
        generationComposite = new GenerationComposite(tabFolder, model);
        generationPageTabItem.setControl(generationComposite);
        // content page
        TabItem contentPageTabItem = new TabItem(tabFolder, SWT.NONE);
        contentPageTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.content")); //$NON-NLS-1$        
        contentComposite = new ContentComposite(tabFolder, model);
        contentPageTabItem.setControl(contentComposite);
        // manifestations
        TabItem manifestationsTabItem = new TabItem(tabFolder, SWT.NONE);
        manifestationsTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.manifestation")); //$NON-NLS-1$
        manifComposite = new ManifestationComposite(tabFolder, model);
        manifestationsTabItem.setControl(manifComposite);
        // sub-document page
        if (model.hasNestedDocument()) {
            // Reached only when the model has a nested document; otherwise compoundComposite stays
            // null, which is why the read-only block checks it.
            TabItem compoundTabItem = new TabItem(tabFolder, SWT.NONE);
            compoundTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.nested")); //$NON-NLS-1$
            compoundComposite = new CompoundComposite(tabFolder, model);
            compoundTabItem.setControl(compoundComposite);
        }
        // revision page
        if (model.isRevisionMode()) {      
            // Reached only in revision mode; otherwise revisionComposite stays null, like
            // compoundComposite above.
            TabItem revisionTabItem = new TabItem(tabFolder, SWT.NONE);
            revisionTabItem.setText(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.revision")); //$NON-NLS-1$
            revisionComposite = new RevisionComposite(tabFolder, model);
            revisionTabItem.setControl(revisionComposite);
        }
        setTitle(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.title"));
        setMessage(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.subtitle"));
        // A null source counts as editable, so only a source whose element status reports
        // non-modifiable disables the tabs; they stay visible but take no input.
        if (model.getSource() != null && !model.getSource().getElementStatus().isModifiable()) {
            // element read-only
            if(compoundComposite != null){
                compoundComposite.setEnabled(false);
            }
            if(contentComposite != null){
                contentComposite.setEnabled(false);
            }
            if(generationComposite != null){
                generationComposite.setEnabled(false);
            }
            if(manifComposite != null){
                manifComposite.setEnabled(false);
            }
            if(revisionComposite != null){
                revisionComposite.setEnabled(false);
            }
        }
        return area;
    }

    private boolean isPageComplete() {
        // The content, nested and revision tabs play no part, e.g. a complete generation tab with
        // an incomplete manifestation tab gives false and keeps OK disabled.
        return generationComposite.isPageComplete() && manifComposite.isPageComplete();
    }

    /**
     * Always returns true, whatever performSave returns.
     */
    public boolean performFinish() {
        performSave();
        return true;
    }

    /**
     * Returns true and has no other effect.
     */
    public boolean performSave() {
        return true;
    }

    @Override
    public void update() {
        updateButtons();
        String cycles = model.getCycles();
        setErrorMessage(cycles);
    }

    private void updateButtons() {
        // Re-evaluated on every call, so OK follows the tabs each time the model notifies.
        if (isPageComplete()) {
            this.okButton.setEnabled(true);
        } else {
            this.okButton.setEnabled(false);
        }
    }
}
