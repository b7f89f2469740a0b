/*
 * Turns a description note of name=value lines into a map of parameter values, and turns template
 * parameters back into that text. The constructor parses the note once into effectiveValues.
 * initTemplateParameterEffectiveValues then copies the map onto a parameter list and falls back to
 * loadMdacValue for names absent from the note. getNoteContentFromTemplateParameterEffectiveValues
 * writes only values that differ from their defaults, so a note written here holds only overrides.
 */
package com.garvato.documentpublisher.engine.parser;

import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;

import java.io.StringReader;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Class that extracts/formats user options from a description note.
 */
public class DescriptionNoteParser {

    private static final String EMPTY = "";
    
    private static final String EQUAL = "=";
    /**
     * Matches from the line start up to and including the first '=', so in "a=b=c" the name is "a"
     * and the value keeps "b=c".
     */
    private static final String LINE_PATTERN = "^[^"+EQUAL+"]*"+EQUAL;
    
    private static final String NEWLINE = System.getProperty("line.separator");
    /**
     * A character class made of the platform line separator's characters, such as carriage return
     * and line feed on Windows; it only decides whether any non-separator text remains to be read.
     */
    private static final String SEPARATOR_PATTERN = "[" + NEWLINE + "]";
    
    /** Effective parameter values extracted from the note */
    private HashMap<String, String> effectiveValues = new HashMap<String, String>();
    
    /**
     * Constructor
     * @param noteContent the note content
     */
    public DescriptionNoteParser(String noteContent) {
    	// Parsing happens once here, so later edits to the note are not seen by this instance.
    	parseNoteContent(noteContent);
    }
    
    /**
     * Creates a note content with values of an options set
     * @param list the list of options
     * @return a note content built from options values
     */
    public String getNoteContentFromTemplateParameterEffectiveValues(AbstractList<TemplateParameter> list) {
        String ret = "";
        // Each emitted line has the form name=value followed by the platform separator, which
        // parseLine reads back. A parameter whose effective value is null, equal to its default or
        // empty produces no line, so on the next read it goes through loadMdacValue instead.
        for (TemplateParameter param : list) {
            // Only if effective value has changed
            if ((param.getEffectiveValue() != null) && !param.getDefaultValue().equals(param.getEffectiveValue())) { 
                if (!param.getEffectiveValue().equals(EMPTY)) { // Exclude empty values
                    ret += param.getName() + EQUAL + param.getEffectiveValue() + NEWLINE;
                }
            }
        }
        return ret;
    }
    
    /**
     * Initializes an option set with extracted values
     * @param list the option set
     */
    public void initTemplateParameterEffectiveValues(AbstractList<TemplateParameter> list) {
    	for (TemplateParameter param : list) {
			
    		// A value read from the note always wins, even an empty one stored for a line that
    		// ends right after '='.
    		if (effectiveValues.containsKey(param.getName())) {
				// The value is found in note
    		    param.setEffectiveValue(effectiveValues.get(param.getName()));
				
			} else {
				// No value found in note, have to load another value
				loadMdacValue(param);
			}
    	}
    }
    
    private void loadMdacValue(TemplateParameter param) {
    	
    	String paramName = param.getName();
    	String mdacValue = null;
    	
    	if (paramName.equals("Title")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Title");
    	} 
    	else if (paramName.equals("Author")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Author");
    	} 
    	else if (paramName.equals("Version")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Version");
    	} 
    	else if (paramName.equals("Company")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Company");
    	}
    	else if (paramName.equals("Copyright")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Copyright");
    	}
    	else if (paramName.equals("Address")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Address");
    	}
    	else if (paramName.equals("Subject")) {
    		mdacValue = ResourcesManager.getInstance().getRessource("Subject");
    	}
    	else if (paramName.equals("Category")) {
    		
    	}
    	else if (paramName.equals("Status")) {
    		
    	}
    	else if (paramName.equals("TOC Depth")) {
    		
    	}
    	
    	// A missing or empty resource keeps whatever effective value the parameter already had.
    	if (mdacValue != null) {
    		if (mdacValue.length() > 0) {
    			param.setEffectiveValue(mdacValue);
    		}
    	}
    }

    /**
     * Parse each line of the note content
     * @param line the line to parse
     */
    private void parseLine(String line) {
        
    	StringReader br = new StringReader(line);
        Scanner s = new Scanner(br);
        
        // Returns the matched text including its trailing '=', or null for a line with no '=',
        // which is then ignored.
        String name = s.findInLine(LINE_PATTERN);
        
        if (name != null) {
            try {
                // Reads the rest of the line after the '='; for "Title=My Doc" the key is "Title"
                // and the value "My Doc". When nothing follows, as in "Title=", nextLine throws
                // and the catch stores an empty value instead. A repeated name overwrites the
                // earlier entry.
                String value = s.nextLine();
                effectiveValues.put(name.substring(0, name.length()-1), value);
            }
            catch (Exception e) {
            	DocumentPublisherLogger.getInstance().debug(e);
                effectiveValues.put(name.substring(0, name.length()-1), EMPTY);
            }
        }
        
        br.close();
    }
    
    /**
     * Parse description note content line by line
     * @param noteContent the description note content
     */
    private void parseNoteContent(String noteContent) {
        
    	StringReader br = new StringReader(noteContent);
        Scanner s = new Scanner(br).useDelimiter(SEPARATOR_PATTERN);
                
        // hasNext uses the separator delimiter, so the loop stops once only line separators are
        // left, while nextLine hands parseLine a whole line; blank lines in between contain no '='
        // and are skipped.
        while (s.hasNext()) {
            parseLine(s.nextLine());
        }
        
        br.close();
    }
    
    
}
