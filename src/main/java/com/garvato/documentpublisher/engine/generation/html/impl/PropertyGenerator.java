/*
 * Holds the document properties read from the activation context (author, title, version...) and
 * writes them as meta elements in the head of a page.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class PropertyGenerator {

	/**
	 * properties by name, in the order they were set
	 */
	private Map<String, String>	properties	= new LinkedHashMap<String, String>();

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * @return the value of the property, null if not set
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Appends one meta element per property to the head.
	 * @param head head element of a page
	 * @return the appended elements, so that the page can be reused without them
	 */
	public List<Element> appendProperties(Element head) {
		List<Element> l_Metas = new ArrayList<Element>();
		for (Map.Entry<String, String> l_Property : properties.entrySet()) {
			Element l_Meta = head.getOwnerDocument().createElement("meta");
			l_Meta.setAttribute("name", l_Property.getKey());
			l_Meta.setAttribute("content", l_Property.getValue());
			head.appendChild(l_Meta);
			l_Metas.add(l_Meta);
		}
		return l_Metas;
	}
}
