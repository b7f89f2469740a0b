/*
 * Creates a new stereotyped document artifact through a wizard, starting from a selection of one
 * element. accept filters the selection. actionPerformed builds a DocumentModel owned by the
 * selected namespace, shows the wizard modally, and only after OK opens a transaction, lets the
 * model write itself, and commits. The dialog is registered with DialogManager while it exists and
 * is always unregistered in the finally block, which also rolls back any transaction left
 * uncommitted.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.gui.DialogManager;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
import com.garvato.documentpublisher.gui.swt.wizard.DocumentCreationWizard;
import com.garvato.documentpublisher.gui.swt.wizard.DoubleImageTitleAreaWizardDialog;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.commands.DefaultMdacContextualCommand;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.InvalidTransactionException;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.ObList;

import org.eclipse.swt.widgets.Display;

/**
 * This class offers the feature that allows to create a new document in a folder<br>
 */
public class CreateDocument extends DefaultMdacContextualCommand{

    /**
     * {@inheritDoc}
     * <p>
     * Check if this command is available when the user has put the focus on a folder or a document
     *
     */
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
        // Check the selection
       if (selectedElements.size()  != 1)  return false;
       IElement selected = selectedElements.get(0);

       // An artifact must carry the Document stereotype and a package the DocumentFolder
       // stereotype; a single element of any other kind is rejected.
       if(!(selected instanceof IArtifact) && !(selected instanceof IPackage)) return false;
       if(selected instanceof IArtifact)
           if(!((  (IArtifact)selected ).isStereotyped("DocumentPublisher.Document"))) return false;
       if(selected instanceof IPackage)
           if(!((  (IPackage)selected ).isStereotyped("DocumentPublisher.DocumentFolder"))) return false;
       if (selectedElements.size() > 0) return true;
       else return false;
    }



    /**
     * {@inheritDoc}
     * <p>
     * Opens the document creation wizard.<br>
     * On OK, it creates a new Document artifact.
     * Afterwards, the dialog is unregistered.
     *
     */
    @Override
    public void actionPerformed(ObList<IElement> selectedElements, IMdac mdac) {
        // Get the object on which the execution is called
        IElement selected = selectedElements.get(0);
        IModelingSession session = Modelio.getInstance().getModelingSession();
        ITransaction t = null;
        DoubleImageTitleAreaWizardDialog wizardDialog = null;

        try {
            // getCurrent returns null when called off the UI thread, so the default display is
            // used instead to find a parent shell.
            Display display = Display.getCurrent();
            if(display == null)
                display = Display.getDefault();
            // Null as the first argument means there is no existing document, so the model
            // describes a new one whose owner is the selected element cast to INameSpace.
            DocumentModel model = new DocumentModel(null, (INameSpace)selected);
            DocumentCreationWizard wizard = new DocumentCreationWizard(model);
            wizardDialog = new DoubleImageTitleAreaWizardDialog(display.getActiveShell(), wizard);
            DialogManager.getInstance().registerDialog(wizardDialog);
            wizardDialog.create();
            int ret = wizardDialog.open();
            // 0 is the OK return code. The transaction is opened only then, so cancelling leaves
            // the model untouched with nothing to roll back.
            if(ret == 0) { // OK
                // Launch transaction to create document artifact
                t = session.createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.createDocument"));
                model.saveModel();
                session.commit(t);
                // Clearing t after commit stops the finally block from rolling back a transaction
                // that is already committed.
                t = null;
            }
        }
        catch(InvalidTransactionException e) {
            // t is cleared here so no rollback is attempted on a transaction the session reported
            // as invalid.
            t = null;
            e.printStackTrace();
            DocumentPublisherLogger.getInstance().debug(e);
            DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.documentCreation"));
        }
        catch(Exception e) {
            // Any other failure, such as one raised by saveModel, leaves t set, so the finally
            // block rolls the partial changes back after logging.
            e.printStackTrace();
            DocumentPublisherLogger.getInstance().debug(e);
            DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.documentCreation"));
        }
        finally {
            if(t != null) {
                session.rollback(t);
            }
            if(wizardDialog != null) {
                DialogManager.getInstance().unregisterDialog(wizardDialog);
            }
        }

    }

}
