/*
 * Converts revision history between note text and Revision objects, one revision per line in the
 * form |number|date|author|description|. getNoteContentFromRevisions writes that format and
 * parseNoteContent reads it back; a description may hold the delimiter and line breaks. The parsed
 * revisions are appended to a history vector that persists across calls on the same instance.
 */
package com.garvato.documentpublisher.engine.parser;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;

import java.io.StringReader;
import java.util.AbstractList;
import java.util.Scanner;
import java.util.Vector;

/**
 * Class that extracts/formats revisions from a revision note.
 */
public class RevisionNoteParser {

    private static final String EMPTY = "";

    private static final String NEWLINE = System.getProperty("line.separator");
    private static final String DELIMITER = "|";

    /** Revision history extracted from the note */
    private Vector<Revision> revisionHistory = new Vector<Revision>();

    /**
     * Constructor
     */
    public RevisionNoteParser() {
    }

    /**
     * Creates a note content with revisions of a revisions set
     * @param list the list of revisions
     * @return a note content built from revisions values
     */
    public String getNoteContentFromRevisions(AbstractList<Revision> list) {

        String ret = EMPTY;

        for (Revision param : list) {

            // Fields are written as they are, so a revision becomes e.g. "|1.0|d|a|text|" followed
            // by the platform separator.
            ret += DELIMITER + param.getRevisionNumber()
                    + DELIMITER + param.getRevisionDate()
                    + DELIMITER + param.getAuthor()
                    + DELIMITER + param.getDescription()
                    + DELIMITER + NEWLINE;
        }

        return ret;
    }

    /**
     * Parse each line of the note content
     * @param line the line to parse
     */
    private void parseLine(String line) {

        StringReader br = new StringReader(line);
        Scanner s = new Scanner(br);
        // A line with fewer than four fields, such as an empty one, makes next throw; the
        // exception is logged at debug level and no revision is added.
        try {
            // The pipe is escaped because Scanner delimiters are regular expressions and a bare |
            // means alternation. The leading pipe is skipped before the first token, so
            // "|1.0|d|a|text|" yields the four fields in order.
            s.useDelimiter("\\"+DELIMITER);
            String number = s.next();
            String date = s.next();
            String author = s.next();
            // The description runs from the next delimiter to the one that ends the line, so it
            // keeps any delimiter or line break of its own.
            s.useDelimiter("\\" + DELIMITER + "$");
            String description = s.next().substring(1);

            revisionHistory.add(new Revision(number, date, author, description));
        }
        catch (Exception e) {
            DocumentPublisherLogger.getInstance().debug(e);
        }
        br.close();
    }

    /**
     * Parse revision note content line by line
     * @param noteContent the revision note content
     */
    public Vector<Revision> parseNoteContent(String noteContent) {

        // split treats the platform separator as a regular expression, and splits only before a
        // line that opens with the delimiter: other lines continue a description. The returned
        // vector is the instance's own history, so a second call also returns the revisions from
        // earlier calls.
        String[] lines = noteContent.split(NEWLINE + "(?=\\" + DELIMITER + ")");
        for (String line : lines) {
            parseLine(line);
        }
        return revisionHistory;
    }


}
