/* Replacement of the openxml4j variant the module calls, backed by Apache POI: the comments of a document (word/comments.xml). */
package org.openxml4j.opc;

import java.util.List;

import org.openxml4j.document.wordprocessing.Comment;

public class PackageComment {

    private final List<Comment> comments;

    public PackageComment(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getAllComments() {
        return this.comments;
    }
}
