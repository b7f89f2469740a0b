package com.garvato.documentpublisher.engine.generation.html.data;

/**
 * Keys naming document properties such as title, author, version and keywords. Each field is
 * public static but not final, so its value can be reassigned at run time and callers do not get
 * it inlined as a compile-time constant.
 */
public class PropertyConstants {
	public static String	ACTIVATIONCONTEXT_VERSION		= "Version";
	public static String	ACTIVATIONCONTEXT_AUTHOR		= "Author";
	public static String	ACTIVATIONCONTEXT_CATEGORY		= "Category";
	public static String	ACTIVATIONCONTEXT_TITLE			= "Title";
	public static String	ACTIVATIONCONTEXT_LANGUAGE		= "Language";
	public static String	ACTIVATIONCONTEXT_STATUS		= "Status";
	public static String	ACTIVATIONCONTEXT_DESCRIPTION	= "Description";
	public static String	ACTIVATIONCONTEXT_SUBJECT		= "Subject";
	public static String	ACTIVATIONCONTEXT_CONTENTTYPE	= "ContentType";
	public static String	ACTIVATIONCONTEXT_KEYWORD		= "Keywords";
	public static String	ACTIVATIONCONTEXT_IDENTIFIER	= "Identifier";

}
