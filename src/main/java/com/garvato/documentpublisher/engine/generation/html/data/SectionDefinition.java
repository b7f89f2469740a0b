/*
 * Groups what is known about one section: its style, its numbering string, the DOM element holding
 * it, whether it starts on a new page and an optional picture. The constructor copies its
 * arguments into public fields unchanged.
 */
package com.garvato.documentpublisher.engine.generation.html.data;

import com.garvato.documentpublisher.engine.generation.Styles;

import org.w3c.dom.Element;

public class SectionDefinition {
	public Styles.section					sectionStyle;
	public String							numerotation;
	public Element							section;
	public boolean							startOnNewPage;
	public String							picture;

	public SectionDefinition(Styles.section p_SectionStyle, String p_Numerotation, Element p_section,
			boolean startOnNewPage, String picture) {
		sectionStyle = p_SectionStyle;
		numerotation = p_Numerotation;
		section = p_section;
		this.startOnNewPage = startOnNewPage;
		this.picture = picture;
	}
}
