/* Replacement of the openxml4j variant the module calls, backed by Apache POI: the checked exception of its calls. */
package org.openxml4j.exceptions;

public class OpenXML4JException extends Exception {

    private static final long serialVersionUID = 1L;

    public OpenXML4JException(String message) {
        super(message);
    }
}
