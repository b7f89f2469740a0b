/*
 * Copies text edited in a Word document back into the model, using comments that name a model
 * element, a category and a target attribute or note. reverseNotesFromDocument loads the document
 * and fills commentedZones with the commented text, keyed by comment id. It then sends every
 * comment that passes isValidReverseComment to reverseNoteFromComment, counts each call that
 * returns true, and saves the document. commentedZones must be filled before
 * reverseNoteFromComment runs, because that method reads the zone text from it.
 */
package com.garvato.documentpublisher.engine.parser;

import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.exceptions.ObElementNotFoundException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Scanner;

import org.openxml4j.document.wordprocessing.Comment;
import org.openxml4j.document.wordprocessing.WordDocument;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.PackageAccess;
import org.openxml4j.opc.PackageComment;

public class DocumentCommentParser {

	// Un commentaire est contitué de la facon suivante :
	// <ObjId> <MetaClass> <Category> <Attribut/Note Name>
	// Le autors des commentaires est modelio
	// Les initiales des commentaires sont Obj (pour l'existence d'un objID
	public static final String COMMENT_CONTENT_PATTERN = "^[0-9]+ [a-zA-Z]+ [a-zA-Z]+ .+$"; //$NON-NLS-1$
	/**
	 * isValidReverseComment accepts only comments whose author equals this value exactly; the
	 * initials are not checked here.
	 */
	public static final String COMMENT_AUTHOR = "Modelio"; //$NON-NLS-1$
	public static final String COMMENT_INITIALS = "Obj"; //$NON-NLS-1$
	public static final String COMMENT_SEPARATOR = " "; //$NON-NLS-1$
	public static final String COMMENT_EMPTY_MESSAGE = ""; //$NON-NLS-1$
	
	// Categories for comments
	public enum Category {ATTRIBUTE, NOTE, INVALID} ;
	
	private final IModelingSession session;
	
	/**
	 * Replaced on every reverseNotesFromDocument call; it maps a comment id, as decimal text, to
	 * the text that comment covers.
	 */
	protected Map<String, String> commentedZones;
	
	/**
	 * Constructor
	 */
	public DocumentCommentParser(){
		super();
		// The session is fetched once, so an instance stays bound to the modeling session that was
		// current at construction.
		session = Modelio.getInstance().getModelingSession();
	}
	
	
	/**
	 * The Validity of the reverseComment: Searching if the content is in the
	 * right format by using COMMENT_CONTENT_PATTERN Looking for ObjId, Metaclass,
	 * Category and content for future actions
	 *
	 * @param c
	 * @return true if the content of the comment matches with the pattern which
	 *         is "<Id> <Metaclass> <Category> <AttributName/NoteName>"
	 */
	private boolean isValidReverseComment(Comment c) {
		boolean ret = false;

		if (COMMENT_AUTHOR.equals(c.getAuthor())) {

			String content = c.getComment();

			if (content != null) {
				// String.matches must match the whole content: the id must be digits, the
				// metaclass and category letters only, each followed by one space, and the name at
				// least one character.
				if (content.matches(COMMENT_CONTENT_PATTERN)) {
					ret = true;
				}
			}
		}

		return ret;
	}



	/**
	 * Found the Modelio element (Attribut or Note) and set the first element to
	 * edited content
	 *
	 * @param c
	 * @return true if there is something to reverse false if not the modelio
	 *         element corresponding to the Comment
	 */
	private boolean reverseNoteFromComment(Comment c) {

		String commentedZone = commentedZones.get(Integer.toString(c.getId()));

		// A comment whose covered text is missing or empty is never written back, so the model
		// keeps its value.
		if ((commentedZone != null) && (!COMMENT_EMPTY_MESSAGE.equals(commentedZone))) {
			String line = c.getComment();
			StringReader br = new StringReader(line);
			// The pattern check guarantees four space-separated parts, so the next calls find
			// tokens; for "1234 Class NOTE description" the id is "1234", the metaclass "Class"
			// and the category token "NOTE".
			Scanner s = new Scanner(br);

			// Searching for the first space
			s.useDelimiter(COMMENT_SEPARATOR);

			// Case Part "ObjingId"
			String id = s.next();

			// Case Part "Metaclass"
			String metaclass = s.next();

			// Case Part "Category", must match an enum value
			Category category = null;

			try {
				// Enum names are case sensitive, so "note" or any other word becomes INVALID; the
				// element is still looked up before INVALID returns false.
				category = Category.valueOf(s.next());
			} catch (Exception e) {
				category = Category.INVALID;
			}

			// nextLine returns the rest of the content with its leading space, e.g. "
			// description", which the substring removes; the name may contain further spaces.
			String noteName = s.nextLine();
			if (noteName.length() > 0) {
				noteName = noteName.substring(1);
			}
			
			br.close();

			// Go and Found Element and so update the Modelio element
			IElement element;
			try {
				// An unknown id returns false, and so does a locked element or one the user cannot
				// write to; in both cases the model is unchanged and the comment is not counted.
				element = session.findElementById(metaclass, id);

				//Launch an Exception
				//Test if the element is locked. If yes, keep the previous value. 
				//Test if the element is read only. If yes, keep the previous value.
				if ((element.getElementStatus().isCmsLocked()) || (!element.getElementStatus().hasUserWriteRight()) ) {
					return false;
				}
			} catch (ObElementNotFoundException e) {
				return false;
			}

			switch (category) {
			case ATTRIBUTE: {
				// Sets the value through a public setter named set plus the name that takes one
				// String, e.g. setName for "1234 Class ATTRIBUTE Name"; a reflection exception is
				// printed and the comment is not counted.
				Class elementClass = element.getClass();

				try {
					Method m = elementClass.getMethod("set" + noteName, String.class); //$NON-NLS-1$
					if (m != null) {
						m.invoke(element, commentedZone);
					} else {
						System.out.println("Method not found : set" + noteName); //$NON-NLS-1$
					}

				} catch (SecurityException e) {
					e.printStackTrace();
					return false;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					return false;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return false;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					return false;
				}

				break;
			}
			case NOTE: {
				// Casts the element to IModelElement and hands the zone text to
				// ModelUtils.setFirstValueOfNote under the parsed note name.
				ModelUtils.setFirstValueOfNote((IModelElement) element, noteName, commentedZone);
				break;
			}
			case INVALID: {
				return false;
			}
			default:
				break;
			}
		}else{
			return false;
		}

		return true;
	}
	
	/**
	 * Method to open a document and call the most important function which is
	 * based on searching comments on the document to reverse Returns a number
	 * of update
	 *
	 * @param fileName
	 * @return
	 * @throws OpenXML4JException
	 */
	public int reverseNotesFromDocument(String fileName) throws OpenXML4JException {
		
		int count = 0;
		
		org.openxml4j.opc.Package p = org.openxml4j.opc.Package.open(fileName, PackageAccess.READ);
		WordDocument myDocument = new WordDocument(p);
		commentedZones = myDocument.getCommentedZones();
		PackageComment comments = myDocument.getPackageComment();

		for (Comment c : comments.getAllComments()) {
			if (isValidReverseComment(c)) {
					if (reverseNoteFromComment(c)){
						count++;
				}
			}
		}
		
		try {
			// Saving happens only after every comment is processed; an IOException is printed and
			// the count is still returned, since the model changes were already made.
			myDocument.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return count;
	}

}
