/*
 * Opens a modal dialog to edit the properties of one existing document artifact and saves the
 * edits in a transaction on OK. A static list of documents currently being edited is shared by
 * every instance. actionPerformed adds the document before the dialog opens and removes it
 * afterwards, and isActiveFor uses the list to disable the command for a document already open, so
 * one document is never edited in two dialogs at once.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.gui.DialogManager;
import com.garvato.documentpublisher.gui.swt.DocumentEditionDialog;
import com.garvato.documentpublisher.gui.swt.models.DocumentModel;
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
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.ObList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * This class offers the feature to edit document properties.<br>
 */
public class EditProperties extends DefaultMdacContextualCommand{

    /** A list containing opened documents. This list is used to enable or not the command.  */
    private static List<IArtifact> openedDocuments = new ArrayList<IArtifact>();


    /**
     * {@inheritDoc}
     * Check if this command is available when the user has put the
     * focus on a single document
     *
     */
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
        IElement selected;
        // Each element must be an artifact carrying the Document stereotype.
        for (Iterator iterator = selectedElements.iterator(); iterator.hasNext();) {
            selected = (IElement) iterator.next();
            if (!(selected instanceof IArtifact) || !((IArtifact)selected).isStereotyped("DocumentPublisher.Document"))
                return false;
        }
        // After the stereotype check, the selection must hold exactly one element.
        if (selectedElements.size() == 1) return true;
        return false;

    }

    /**
     * {@inheritDoc}
     * <p>
     * Opens the properties dialog.<br>
     * On OK, saves the modified properties in a transaction.
     *
     */
    @Override
    public void actionPerformed(ObList<IElement> selectedElements, IMdac mdac) {
        IModelingSession session = Modelio.getInstance().getModelingSession();
        IArtifact theDocument = (IArtifact)selectedElements.get(0);
        ITransaction t = null;
        DocumentEditionDialog d = null;

        try {
            Display display = Display.getCurrent();
            if(display == null) {
                display = Display.getDefault();
            }

            // Instantiates a DocumentModel holding the edited document properties
            openedDocuments.add(theDocument);
            // The model wraps the existing artifact together with its owner, which is cast to
            // INameSpace as the document's container.
            DocumentModel model = new DocumentModel(theDocument, (INameSpace)theDocument.getOwner());
            d = new DocumentEditionDialog(display.getActiveShell(), model);
            DialogManager.getInstance().registerDialog(d);
            d.create();
            int ret = d.open();
            // 0 is the OK return code; the transaction is opened only then, so cancelling changes
            // nothing in the model.
            if(ret == 0) {
                // Launch transaction to edit document artifact properties
                t = session.createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.editDocument"));
                model.saveModel();
                session.commit(t);
                // Clearing t records that the commit succeeded, so the finally block does not roll
                // it back.
                t = null;
            }
        }
        catch(InvalidTransactionException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            t = null;
        }
        catch(Exception e) {
            // Other failures, for example from saveModel, are only logged at debug level and leave
            // t set, so the finally block rolls back the edits.
            DocumentPublisherLogger.getInstance().debug(e);
        }
        finally {
            if(t != null) {
                session.rollback(t);
            }
            if(d != null) {
                DialogManager.getInstance().unregisterDialog(d);
            }
        }
        // The catches absorb every Exception, so this removal runs once the dialog has closed and
        // the document becomes editable again.
        openedDocuments.remove(theDocument);

    }

    /**
     * {@inheritDoc}
     * <p>
     * Checks if the document is already opened in an dialog.
     *
     */
    @Override
    public boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac) {
        // Get the object on which the execution is called
        IArtifact theDocument = (IArtifact)selectedElements.get(0);
        // Only the first selected element is read; the command stays disabled while that document
        // is in the shared list.
        return !openedDocuments.contains(theDocument);

    }
}
