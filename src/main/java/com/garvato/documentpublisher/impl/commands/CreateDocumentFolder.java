/*
 * Adds a package stereotyped as a document folder under the single selected namespace, in its own
 * transaction. actionPerformed opens the transaction, then uses getDocumentFolderName to pick a
 * name not yet taken among the namespace's owned elements, creates the package and commits. The
 * finally block rolls back whenever t was not cleared by a commit or by an invalid-transaction
 * error.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.commands.DefaultMdacContextualCommand;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.InvalidTransactionException;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.NameFilter;
import com.garvato.modelio.api.utils.ObList;
import com.garvato.modelio.api.utils.StereotypeNotFoundException;

/**
 * This class offers the feature that allows to create a new folder <br>
 */
public class CreateDocumentFolder extends DefaultMdacContextualCommand {

    /**
     * {@inheritDoc}
     * <p>
     * Check if this command is available. It is available when exactly one namespace is selected.
     *
     */
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
        // Check selection: a single namespace, which will own the folder
        if(selectedElements.size() == 1 && selectedElements.get(0) instanceof INameSpace) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Create a new package stereotyped as a document folder in the selected element
     *
     */
    @Override
    public void actionPerformed(ObList<IElement> selectedElements, IMdac mdac) {

        // Get the object on which the execution is called
        IElement selected = selectedElements.get(0);


        // Launch the transaction to create the Document folder
        IModelingSession session = Modelio.getInstance().getModelingSession();
        // The transaction is opened before the name is chosen, so the name lookup also runs while
        // it is open.
        ITransaction t = session.createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.createDocument"));

        String name = getDocumentFolderName((INameSpace)selected);
        try {
            // The stereotype is passed by its qualified name; if the session cannot resolve it,
            // StereotypeNotFoundException is handled below.
            session.getModel().createPackage(name, (INameSpace)selected, "DocumentPublisher.DocumentFolder");
            session.commit(t);
            t = null;
        }
        catch(InvalidTransactionException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.documentFolderCreation"));
            t = null;
            return;
        }
        catch(StereotypeNotFoundException e) {
            // t is left set on this path, so the finally block rolls the transaction back after
            // the error is logged.
            DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.documentFolderCreation"));
            return;
        }
        finally {
            if(t != null) session.rollback(t);
        }

    }

    /**
     * Return a new document folder name based on the 'documentPublisher.command.documentFolder' message key.
     * This one is completed by a counter until the name is not currently used by an already existing element.
     * @return The name of the new folder
     */
    private String getDocumentFolderName(INameSpace selected) {
        // Candidates are the base name, then base plus 1, 2 and so on. For example, if children
        // named base and base1 already exist, base2 is returned.
        String baseName = DocumentPublisherMessages.getString("documentPublisher.command.documentFolder");
        String name = baseName;

        int cpt = 1;
        // Only direct owned elements of the selected namespace are compared, by exact name through
        // NameFilter.
        while(selected.getOwnedElement().select(new NameFilter(name)).size() != 0) {
            name = baseName + cpt;
            cpt++;
        }
        return name;
    }

}
