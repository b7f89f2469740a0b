/*
 * Wizard dialog of the module, built on DoubleImageTitleAreaDialog so that DialogManager can close
 * it like the other screens. The pages are stacked in the dialog area; Back, Next, Finish and
 * Cancel walk through them as the wizard allows, and the banner shows the current page's title,
 * message and image (on the right, as setTitleRightImage does).
 */
package com.garvato.documentpublisher.gui.swt.wizard;

import com.garvato.documentpublisher.gui.swt.DoubleImageTitleAreaDialog;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Implements IWizardContainer on the title-area dialog: the constructor binds the wizard,
 * createContents builds its pages and shows the starting one, and every page change goes through
 * showPage, which refreshes the window title, banner and buttons from the new current page.
 */
public class DoubleImageTitleAreaWizardDialog extends DoubleImageTitleAreaDialog implements IWizardContainer {
    private IWizard wizard;

    /**
     * Null until the first page is shown; updateMessage and updateTitleBar read it without a null
     * check, so they need a page shown first.
     */
    private IWizardPage currentPage;

    private Composite pageContainer;

    private StackLayout pageLayout;

    /**
     * Kept so updateButtons can enable them; they exist only once createButtonsForButtonBar has
     * run during createContents.
     */
    private Button backButton;
    private Button nextButton;
    private Button finishButton;

    public DoubleImageTitleAreaWizardDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell);
        this.wizard = newWizard;
        newWizard.setContainer(this);
        // getDefaultOrientation keeps the window's default left-to-right or right-to-left setting
        // alongside the modal, resizable shell style.
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE | getDefaultOrientation());
    }

    @Override
    protected Control createContents(Composite parent) {
        // The pages are added once the shell exists, for the wizard may use it.
        this.wizard.addPages();
        // The superclass builds the title area, the dialog area (and so pageContainer) and the
        // button bar, so the page controls below have a parent and updateButtons has buttons.
        Control contents = super.createContents(parent);
        this.wizard.createPageControls(this.pageContainer);
        IWizardPage startingPage = this.wizard.getStartingPage();
        if (startingPage != null) {
            // currentPage is still null here, so this is the first updateButtons call that has any
            // effect.
            showPage(startingPage);
        }
        return contents;
    }

    /**
     * At least the size of the edition dialog, which shows the same pages in tabs: the pages are
     * built before their tables and trees are filled.
     */
    @Override
    protected Point getInitialSize() {
        Point size = super.getInitialSize();
        // For example, a computed size of 480 by 640 becomes 550 by 640.
        return new Point(Math.max(size.x, 550), Math.max(size.y, 600));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        // Parent of every page control; the StackLayout shows only topControl, so hidden pages
        // keep their widgets and state.
        this.pageContainer = new Composite(area, SWT.NONE);
        this.pageLayout = new StackLayout();
        this.pageLayout.marginWidth = 5;
        this.pageLayout.marginHeight = 5;
        this.pageContainer.setLayout(this.pageLayout);
        this.pageContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        this.backButton = createButton(parent, IDialogConstants.BACK_ID, IDialogConstants.BACK_LABEL, false);
        this.nextButton = createButton(parent, IDialogConstants.NEXT_ID, IDialogConstants.NEXT_LABEL, false);
        // Finish starts as the default button; updateButtons moves the default to Next while the
        // wizard can go forward but cannot finish.
        this.finishButton = createButton(parent, IDialogConstants.FINISH_ID, IDialogConstants.FINISH_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
            case IDialogConstants.BACK_ID:
                // Goes to the page recorded by showPage; with none, the button is disabled and
                // showPage ignores null anyway.
                showPage(this.currentPage.getPreviousPage());
                break;
            case IDialogConstants.NEXT_ID:
                // A null next page makes showPage return without changing anything.
                showPage(this.currentPage.getNextPage());
                break;
            case IDialogConstants.FINISH_ID:
                // A false result keeps the dialog open on the same page.
                if (this.wizard.performFinish()) {
                    setReturnCode(OK);
                    close();
                }
                break;
            case IDialogConstants.CANCEL_ID:
                // cancelPressed sets the CANCEL return code and closes, which disposes the wizard
                // through close.
                if (this.wizard.performCancel()) {
                    cancelPressed();
                }
                break;
            default:
                super.buttonPressed(buttonId);
                break;
        }
    }

    @Override
    public boolean close() {
        // The wizard is disposed only when the shell really closed, so a refused close leaves the
        // pages usable.
        boolean closed = super.close();
        if (closed) {
            this.wizard.dispose();
        }
        return closed;
    }

    @Override
    public IWizardPage getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public void showPage(IWizardPage page) {
        // Showing the current page again is a no-op, so its previous-page link and visibility are
        // not touched.
        if (page == null || page == this.currentPage) {
            return;
        }
        // Going forward records where the page was reached from, which Back goes to.
        if (this.currentPage != null && page != this.currentPage.getPreviousPage()) {
            // Going back to the recorded previous page skips this, so that page keeps its own link
            // and Back then Next keeps the chain intact.
            page.setPreviousPage(this.currentPage);
        }
        if (page.getControl() == null) {
            // Pages not built by createPageControls get their control here, parented to
            // pageContainer.
            page.createControl(this.pageContainer);
        }
        IWizardPage oldPage = this.currentPage;
        this.currentPage = page;
        this.pageLayout.topControl = page.getControl();
        // The new page is shown before the old one is hidden; layout() then brings topControl to
        // the front.
        page.setVisible(true);
        if (oldPage != null) {
            oldPage.setVisible(false);
        }
        this.pageContainer.layout();
        updateWindowTitle();
        updateTitleBar();
        updateButtons();
    }

    @Override
    public void updateButtons() {
        // Pages may notify while they are being built, before a page is shown.
        if (this.currentPage == null) {
            return;
        }
        boolean canFlip = this.currentPage.canFlipToNextPage();
        boolean canFinish = this.wizard.canFinish();
        this.backButton.setEnabled(this.currentPage.getPreviousPage() != null);
        this.nextButton.setEnabled(canFlip);
        this.finishButton.setEnabled(canFinish);
        // For example, with canFlip true and canFinish false, Enter presses Next; once canFinish
        // is true, Enter presses Finish even if Next is enabled.
        getShell().setDefaultButton(canFlip && !canFinish ? this.nextButton : this.finishButton);
    }

    @Override
    public void updateMessage() {
        String message = this.currentPage.getMessage();
        int type = IMessageProvider.NONE;
        // The page's message type is used only for its own message; the description fallback is
        // shown with type NONE.
        if (message != null && this.currentPage instanceof IMessageProvider) {
            type = ((IMessageProvider) this.currentPage).getMessageType();
        }
        if (message == null) {
            message = this.currentPage.getDescription();
        }
        setMessage(message, type);
        // Setting it every time means a null error from the new page clears the error of the
        // previous one.
        setErrorMessage(this.currentPage.getErrorMessage());
    }

    @Override
    public void updateTitleBar() {
        setTitle(this.currentPage.getTitle());
        setTitleRightImage(this.currentPage.getImage());
        updateMessage();
    }

    @Override
    public void updateWindowTitle() {
        getShell().setText(this.wizard.getWindowTitle());
    }

    @Override
    public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
            throws InvocationTargetException, InterruptedException {
        // fork chooses whether ModalContext runs the runnable on another thread while the display
        // keeps handling events; progress goes to a NullProgressMonitor, so nothing is shown.
        ModalContext.run(runnable, fork, new NullProgressMonitor(), getShell().getDisplay());
    }
}
