/* Replacement of the openxml4j variant the module calls, backed by Apache POI: one comment of a document. */
package org.openxml4j.document.wordprocessing;

public class Comment {

    private final int id;
    private final String author;
    private final String comment;

    public Comment(int id, String author, String comment) {
        this.id = id;
        this.author = author;
        this.comment = comment;
    }

    public int getId() {
        return this.id;
    }

    public String getAuthor() {
        return this.author;
    }

    /** The text of the comment, its paragraphs joined by line feeds. */
    public String getComment() {
        return this.comment;
    }
}
