/*
 * Holds one entry of a document's revision history as four strings: number, date, author and
 * description. Equality and hashing both cover all four fields, and toString prints each field
 * quoted on its own line.
 */
package com.garvato.documentpublisher.api.template;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class Revision {

    /**
     * Construct a Revision with default values: number 1.0, today's date and
     * the current user as author.
     */
    public Revision() {
        // The date is the current local time formatted with a four-digit year and zero-padded
        // month and day, the author comes from the user.name system property, and the description
        // starts empty.
        this("1.0", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), System.getProperty("user.name"),
                "");
    }

    public Revision(String revisionNumber, String revisionDate, String author, String description) {
        super();
        this.revisionNumber = revisionNumber;
        this.revisionDate = revisionDate;
        this.author = author;
        this.description = description;
    }

    private String revisionNumber;
    private String revisionDate;
    private String author;
    private String description;

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;

        if (obj instanceof Revision) {
            Revision revision = (Revision) obj;
            // Objects.equals treats two nulls as equal, so fields left null still compare, and
            // subclasses also pass the instanceof test.
            ret = Objects.equals(revision.getAuthor(), this.getAuthor()) && Objects.equals(revision.getDescription(), this.getDescription())
                    && Objects.equals(revision.getRevisionDate(), this.getRevisionDate())
                    && Objects.equals(revision.getRevisionNumber(), this.getRevisionNumber());
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal revisions share a hash;
        // because the setters change those fields, altering a revision while it sits in a hash set
        // or as a map key breaks its lookup.
        return Objects.hash(this.author, this.description, this.revisionDate, this.revisionNumber);
    }

    public String getAuthor() {
        return this.author;
    }

    public String getDescription() {
        return this.description;
    }

    public String getRevisionDate() {
        return this.revisionDate;
    }

    public String getRevisionNumber() {
        return this.revisionNumber;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRevisionDate(String revisionDate) {
        this.revisionDate = revisionDate;
    }

    public void setRevisionNumber(String revisionNumber) {
        this.revisionNumber = revisionNumber;
    }

    @Override
    public String toString() {
        // Uses the platform line separator, so the result ends with a trailing separator.
        String NEWLINE = System.getProperty("line.separator");
        String QUOTE = "\"";

        String s = "Revision Number " + QUOTE + this.revisionNumber + QUOTE + NEWLINE;
        s += "Revision Date " + QUOTE + this.revisionDate + QUOTE + NEWLINE;
        s += "Author " + QUOTE + this.author + QUOTE + NEWLINE;
        s += "Description " + QUOTE + this.description + QUOTE + NEWLINE;

        return s;
    }

}
