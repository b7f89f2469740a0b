/*
 * Reads values back from the comments of generated OpenXML documents into the model. accept
 * restricts the command to documents whose target format is OPENXML, and isActiveFor also requires
 * each generated file to exist on disk. actionPerformed parses each file in its own transaction
 * with its own report. A failure on one document rolls back only that document's changes, and any
 * non-empty report is shown after each document.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.engine.parser.DocumentPropertyParser;
import com.garvato.documentpublisher.report.ReportManager;
import com.garvato.documentpublisher.report.ReportModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.commands.DefaultMdacContextualCommand;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.InvalidTransactionException;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.ObList;

import java.io.File;
import java.util.Iterator;

import org.openxml4j.exceptions.OpenXML4JException;

/**
 * This class parses comments to load values in the model.<br>
 */
public class ReverseNotes  extends DefaultMdacContextualCommand{


    /**
     * {@inheritDoc}
     * <p>
     * Check if this command is available.
     *
     */
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
    	// Check the selection

    	try{
    		// Only artifacts are checked; any other element in the selection is ignored by this
    		// loop.
    		for (Iterator iterator = selectedElements.select(IArtifact.class).iterator(); iterator.hasNext();) {
    			IElement selected = (IElement) iterator.next();
    			// the selected artifact is not a Document
    			if (!((IArtifact)selected).isStereotyped("DocumentPublisher.Document")) return false;
    			// The targetFile tag value must be the exact name of a Target constant.
    			// Enum.valueOf throws IllegalArgumentException for an unknown name and
    			// NullPointerException for null; both are caught below as RuntimeException and
    			// reject the selection.
    			String extension = ModelUtils.getFirstValueOfTag( (IArtifact)selected, "DocumentPublisher.targetFile");

    			// Only OPENXML is accepted; any other valid Target constant falls to default and
    			// rejects the selection.
    			switch (ITemplate.Target.valueOf(extension)) {
    			case OPENXML: break;
    			default:return false;
    			}
    		}

    	}catch (RuntimeException e){
    		return false;
    	}
    	// Besides the per-artifact checks, the selection must not be empty.
    	if (selectedElements.size() > 0) return true;
    	else return false;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Parse notes of a document to extract property values.
     *
     */
    @Override
    public void actionPerformed(ObList<IElement> selectedElements, IMdac mdac) {
        // Launch transaction to set values with notes
        IModelingSession session = Modelio.getInstance().getModelingSession();
        // Each document gets a fresh transaction and report, so committing or rolling back one
        // does not affect the others.
        for (Iterator iterator = selectedElements.select(IArtifact.class).iterator(); iterator.hasNext();) {
        // Get the object on which the execution is called
        IElement selected = (IElement) iterator.next();

        String fileName = ModelUtils.getFileName( (IArtifact)selected);
        DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.command.reverse", fileName));
        ITransaction t = session.createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.reverseDocument"));

        ReportModel report = ReportManager.getNewReport();

        DocumentPropertyParser dcp = new DocumentPropertyParser(report);
        try {
        	// The returned count only selects the message: 0 uses noLoadedProperties, 1 uses
        	// loadedProperty, and 2 or more use loadedProperties, with the count passed as text.
        	int nbComment = dcp.reverseNotesFromDocument(fileName);
        	if(nbComment == 0) {
        		DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.error.reverse.noLoadedProperties", Integer.toString(nbComment)));
        	}
        	else
        		if(nbComment == 1) {
        			DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.error.reverse.loadedProperty", Integer.toString(nbComment)));
        		}
        		else {
        			DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.error.reverse.loadedProperties", Integer.toString(nbComment)));
        		}
        	// The commit happens even when no property was loaded.
        	session.commit(t);
        	t = null;
        }
        catch(InvalidTransactionException e) {
        	// No rollback is attempted for a transaction the session reported as invalid.
        	t = null;
        }
        catch(OpenXML4JException e) {
        	// A parsing error is logged and leaves t set, so values set before the error are
        	// rolled back in the finally block.
        	DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.error.reverse.parsingError", fileName));
        }
        finally {
        	if(t != null) {
        		session.rollback(t);
        	}
        	// The report is shown even after a failure, whenever the parser recorded entries in
        	// it.
        	if (!report.isEmpty())
        		ReportManager.showGenerationReport(report);
        }

        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Checks if the document has been generated. If not return false.
     *
     */
    @Override
    public boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac) {
    	for (Iterator iterator = selectedElements.select(IArtifact.class).iterator(); iterator.hasNext();) {
    		IElement selected = (IElement) iterator.next();
    		// A document never generated, or whose generated file no longer exists, disables the
    		// command.
    		String targetFile = ModelUtils.getFileName((IArtifact)selected);

    		File target = new File(targetFile);
    		if(!target.exists())
    			return false;
    	}
    	// With no artifacts in the selection the loop does not run, and the command stays active.
    	return true;
    }
}
