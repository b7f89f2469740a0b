package com.garvato.documentpublisher.api;

/**
 * TemplateParameter.getLabel looks a parameter's label up under the key "Parameter." plus its
 * name. For a parameter named after one of these values, that gives keys like Parameter.Author.
 */
public interface DocumentPublisherParameters {

    /**
     * Template parameter Address
     */
    String ADDRESS = "Address";
    /**
     * Template parameter Author
     */
    String AUTHOR = "Author";
    /**
     * Template parameter AutomaticallyOpenDocument
     */
    String AUTOMATICALLYOPENDOCUMENT = "AutomaticallyOpenDocument";
    /**
     * Template parameter Company
     */
    String COMPANY = "Company";
    /**
     * Template parameter Copyright
     */
    String COPYRIGHT = "Copyright";
    /**
     * Template parameter DOCXStylesheet
     */
    String DOCXSTYLESHEET = "DOCXStylesheet";
    /**
     * Template parameter HTMLStylesheet
     */
    String HTMLSTYLESHEET = "HTMLStylesheet";
    /**
     * Template parameter Subject
     */
    String SUBJECT = "Subject";
    /**
     * Template parameter TemplatePath
     */
    String TEMPLATEPATH = "TemplatePath";
    /**
     * Template parameter Title
     */
    String TITLE = "Title";
    /**
     * Template parameter Version
     */
    String VERSION = "Version";
	/**
	 * Template parameter ODTStylesheet
	 */
	String ODTSTYLESHEET = "ODTStylesheet";

}
