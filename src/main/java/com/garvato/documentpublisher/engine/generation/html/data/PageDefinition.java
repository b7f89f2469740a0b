/*
 * Pairs a page name with the DOM element that holds the content of that page.
 */
package com.garvato.documentpublisher.engine.generation.html.data;

import org.w3c.dom.Element;

public class PageDefinition {
	public String	name;
	public Element	content;

	public PageDefinition(String p_Name, Element p_Content) {
		name = p_Name;
		content = p_Content;
	}
}
