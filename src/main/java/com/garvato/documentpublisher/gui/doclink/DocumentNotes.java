package com.garvato.documentpublisher.gui.doclink;

/**
 * Modelio note as an object to display it
 *
 */
public class DocumentNotes {

    /**
     * Kind of element stored
     */
    public enum NoteKind {
        /**
         * Tells how the content string of a note is to be read.
         */
        TEXT, LINK, VALUE
    };

    /**
     * Kind of the note
     */
    public NoteKind kind;

    /**
     * content to display and modify
     */
    public String content;

}
