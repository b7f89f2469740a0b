/*
 * Writes values edited in a Word document back into model elements, using the document's objing
 * properties. Each property holds an element OBJID plus aliases of the form "Metaclass CATEGORY
 * name". reverseNotesFromDocument walks every element and alias, resolves the model element
 * through findIElement, and hands the alias to replaceAttributeContent or replaceNoteContent
 * depending on its category. Both helpers write only when the new text differs from the current
 * value and the element is modifiable. They log each failure and add a report entry for it, so the
 * returned count and the report together describe what changed.
 */
package com.garvato.documentpublisher.engine.parser;

import com.garvato.documentpublisher.i18n.Messages;
import com.garvato.documentpublisher.report.ReportModel;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.exceptions.ObElementNotFoundException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Scanner;

import org.openxml4j.document.wordprocessing.ObjingElement;
import org.openxml4j.document.wordprocessing.WordDocument;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.PackageAccess;
import org.openxml4j.opc.PackageObjing;

/**
 * Reverse document with its OBJID
 */
public class DocumentPropertyParser {
	
	/**
	 * Bound once to the modeling session that was current at construction; every lookup by OBJID
	 * goes through it.
	 */
	private final IModelingSession session;
    
    // Reference to report
    protected ReportModel report;
	
    /**
     * Enumeration use for some special tags (set/get)
     */
    public enum Category {ATTRIBUTE, NOTE, INVALID};
    
    
    /**
     * Constructor
     */
    public DocumentPropertyParser(ReportModel report) {
        super();
        // The report receives both failure and success messages, so it must be non-null before any
        // reverse.
        this.report = report;
        this.session = Modelio.getInstance().getModelingSession();
    }
    
    /**
     * Return an element from its OBJID
     * @param metaclass the element metaclass
     * @param objId the element OBJID
     * @return the element as IElement
     */
    private IElement findIElement(String metaclass, String objId) {
    	
    	try {
			// Both the metaclass and the OBJID come from the document; a lookup failure is logged
			// as an error and turned into null, which the caller treats as a reason to skip that
			// element's remaining aliases.
			return session.findElementById(metaclass, objId);
		} catch (ObElementNotFoundException e) {
			DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.elementNotFound", metaclass, objId)); //$NON-NLS-1$
			DocumentPublisherLogger.getInstance().debug(e);
			return null;
		}
    }
    
    /**
     * Modify element attribute from OBJID
     * @param element
     * @param attributeName
     * @param value
     */
    private boolean replaceAttributeContent(IElement element, String attributeName, String value) {

    	// Cannot reverse if values are equal
    	// This error must not be logged
    	{
	    	// This block compares first, so an unchanged value returns false without any log or
	    	// report entry; its locals are scoped so the later setter lookup can reuse the name
	    	// cl.
	    	Class<? extends IElement> cl = element.getClass();
			Object oldValue;
	
			try {
				// Retrieve Getter
				Method theGetter = cl.getMethod("get"+attributeName);
				if (theGetter == null) {
					DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", attributeName, element.getIdentifier())); //$NON-NLS-1$
					report.addInfo(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", element.getMetaclassName(), (element instanceof IModelElement) ? ((IModelElement) element).getName() : element.getIdentifier()), element); //$NON-NLS-1$
					return false;
				}
				
				// Retrieve older value
				oldValue = theGetter.invoke(element);
			}
			catch (Exception e) {
				DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", attributeName, element.getIdentifier())); //$NON-NLS-1$
				DocumentPublisherLogger.getInstance().debug(e);
				report.addInfo(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", element.getMetaclassName(), (element instanceof IModelElement) ? ((IModelElement) element).getName() : element.getIdentifier()), element); //$NON-NLS-1$
				return false; 
			}
			
			// Uses String.equals, so only a getter that returns an equal String counts as
			// unchanged; any non-String result goes on to the write.
			if (value.equals(oldValue)) {
				return false;
			}
    	}
    	
		// Checked only after a real difference is found, so an unchanged element that cannot be
		// modified is never reported.
		if (!element.getElementStatus().isModifiable()) {
			DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.notModifiableElement", element.getMetaclassName(), (element instanceof IModelElement) ? ((IModelElement) element).getName() : element.getIdentifier())); //$NON-NLS-1$
			report.addInfo(DocumentPublisherMessages.getString("documentPublisher.error.reverse.notModifiableElement", element.getMetaclassName(), (element instanceof IModelElement) ? ((IModelElement) element).getName() : element.getIdentifier()), element); //$NON-NLS-1$
			return false;
		}
    	
		Class<? extends IElement> cl = element.getClass();
		// The setter must be public, named set plus the attribute name, and take exactly one
		// String, e.g. setName for the alias "Class ATTRIBUTE Name". Any failure to find or invoke
		// it is logged and reported, and the method returns false.
		try {
			// Retrieve setter
			Method theSetter = cl.getMethod("set"+attributeName, String.class);
			if (theSetter != null) {
				// Set the new value
				theSetter.invoke(element, value);
				return true;
			}
    		DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", attributeName, element.getIdentifier())); //$NON-NLS-1$
			report.addInfo(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", element.getMetaclassName(), (element instanceof IModelElement) ? ((IModelElement) element).getName() : element.getIdentifier()), element); //$NON-NLS-1$
			return false;
		}
		catch (Exception e) {
			DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", attributeName, element.getIdentifier())); //$NON-NLS-1$
			DocumentPublisherLogger.getInstance().debug(e);
			report.addInfo(DocumentPublisherMessages.getString("documentPublisher.error.reverse.attributeUpdate", element.getMetaclassName(), (element instanceof IModelElement) ? ((IModelElement) element).getName() : element.getIdentifier()), element); //$NON-NLS-1$
			return false; 
		}
    }
    
    /**
     * Modify note content from OBJID
     * @param modelElement
     * @param name
     * @param value
     */
    private boolean replaceNoteContent(IModelElement modelElement, String name, String value) {
    	
		int id;
    	String realName;
    	
    	// A trailing number selects among notes that share a name: "Description 2" gives realName
    	// "Description" and id 2. If the last token is not a number, the id falls back to 0 but
    	// the token is still cut off, so "My Note" reads note "My" with id 0.
    	if (name.contains(" ")) {
    		String[] tokens = name.split(" ");
    		
    		// Retrieve note identifier
    		try {
    			id = Integer.parseInt(tokens[tokens.length-1]);
    		}
    		catch (Exception e) {
    			id = 0;
    		}
    		
    		// Retrieve real name
    		realName = name.substring(0, name.length()-tokens[tokens.length-1].length()-1);
    	}
    	else {
    		// Get first note with this name
    		realName = name;
    		// A name without a space is used whole, with id 0.
    		id = 0;
    	}
    	
    	// As with attributes, comparing against the current content means an untouched note
    	// returns false without logging.
    	String oldValue = ModelUtils.getNoteContent(modelElement, realName, id);
    	
    	// Write only if values are different
    	if (!value.equals(oldValue)) {
			// The modifiable check and its report entry happen only when the text actually
			// differs.
			if (!modelElement.getElementStatus().isModifiable()) {
				DocumentPublisherLogger.getInstance().error(DocumentPublisherMessages.getString("documentPublisher.error.reverse.notModifiableElement", modelElement.getMetaclassName(), modelElement.getName())); //$NON-NLS-1$
				report.addInfo(DocumentPublisherMessages.getString("documentPublisher.error.reverse.notModifiableElement", modelElement.getMetaclassName(), modelElement.getName()), modelElement); //$NON-NLS-1$
				return false;
			}
			ModelUtils.setNoteContent(modelElement, realName, id, value);
			return true;
    	}
    	
    	return false;
    }
    
	/**
	 * Open a document and reverse the attributes and notes having an OBJID
	 * Returns a number of update
     * @param fileName
     * @return 
     * @throws OpenXML4JException 
     */
    public int reverseNotesFromDocument(String fileName) throws OpenXML4JException {
    	
    	// Number of reversed items
        int count = 0;
        
        // Each objing element supplies an OBJID, its aliases, and the text stored under each
        // alias.
        org.openxml4j.opc.Package p = org.openxml4j.opc.Package.open(fileName,PackageAccess.READ);
        
		WordDocument myDocument = new WordDocument(p);
        PackageObjing objProps = myDocument.getPackageObjing();
        
        // Loop on all objingElements
        for (ObjingElement objElement : objProps.getAllElements()) {

        	// Loop on all properties for an objingElement
			for (String alias : objElement.getAllAliases()) {
				
		        StringReader br = new StringReader(alias);
		        // An alias such as "Class NOTE Description 2" yields metaclass "Class", category
		        // NOTE, and then the rest of the line with its leading space removed, giving
		        // "Description 2".
		        Scanner s = new Scanner(br);
		        
		        // Searching for the first space
		        s.useDelimiter(" "); //$NON-NLS-1$
		
		        // Retrieve metaclass
				String metaclass = s.next();
		
				// Retrieve property category, must match an enum value
		        Category category = null;
		        try {
		        	// Enum names are case sensitive; any other token yields INVALID, which is
		        	// still resolved but then ignored.
		        	category = Category.valueOf(s.next());
		        }
		        catch (Exception e) {
		        	category = Category.INVALID;
		        }
		        
		        String name = s.nextLine();
		
		        if (name.length()>0) {
		        	name = name.substring(1);
		        }
		        
		        br.close();
		        
		        // Retrieve modelio element
				IElement element = findIElement(metaclass, objElement.getObjid());
				
				// Each alias resolves the element again with its own metaclass but the shared
				// OBJID.
				if (element != null) {
					
		        	switch (category) {
	
			    		case ATTRIBUTE:
							
							// A success is counted once and adds a report entry naming the element
							// by its name when it is an IModelElement, or by its identifier
							// otherwise.
							if (replaceAttributeContent(element, name, objElement.getTextValue(alias))) {
								if (element instanceof IModelElement) {
									report.addInfo(Messages.getString("Ui.Reverse.AttributeModified", element.getMetaclassName(), ((IModelElement) element).getName()), element); //$NON-NLS-1$
								}
								else {
									report.addInfo(Messages.getString("Ui.Reverse.AttributeModified", element.getMetaclassName(), element.getIdentifier()), element); //$NON-NLS-1$
								}
								count++;
							}
			    			break;
		
			    		case NOTE:
			    			// Notes are handled only for IModelElement instances; for any other
			    			// element the alias is skipped without a log entry.
			    			if (element instanceof IModelElement) {
								IModelElement modelElement = (IModelElement)element;
				    			if (replaceNoteContent(modelElement, name, objElement.getTextValue(alias))) {
									if (element instanceof IModelElement) {
										report.addInfo(Messages.getString("Ui.Reverse.NoteModified", element.getMetaclassName(), ((IModelElement) element).getName()), element); //$NON-NLS-1$
									}
									else {
										report.addInfo(Messages.getString("Ui.Reverse.NoteModified", element.getMetaclassName(), element.getIdentifier()), element); //$NON-NLS-1$
									}
									count++;
								}
			    			}
			    			break;
		
			    		case INVALID:
			    			// Do nothing
		    		}
		
	    		}
				else {
					// Element not found: skip the remaining properties of this objingElement
					break;
				}
    		}
		}
        
        try {
			// Saved once after all aliases; an IOException is logged only at debug level, and the
			// count of model updates is still returned.
			myDocument.save();
		} catch (IOException e) {
			DocumentPublisherLogger.getInstance().debug(e);
		}
		
		return count;
    }

}
