/*
 * Writes the revision table page, revisions.html, on the title document: one row per revision
 * with its number, date, author and description, under a header row.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.File;
import java.util.AbstractList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RevisionGenerator {

	/**
	 * FileContext of the current document
	 */
	private HTMLFileContext		context;

	/**
	 * revisions to write, null until the revision table is asked for
	 */
	private AbstractList<Revision>	revisions;

	public RevisionGenerator(HTMLFileContext context) {
		this.context = context;
	}

	public void setRevisions(AbstractList<Revision> revisions) {
		this.revisions = revisions;
	}

	/**
	 * @return if the revision table page is to be written
	 */
	public boolean isREVGenerated() {
		return context.isREVGenerated && (revisions != null);
	}

	/**
	 * Generates the revision table page
	 * @param indexPage index page passed to the navbar zones
	 * @throws DocumentPublisherGenerationException
	 */
	public void createRevisionTable(String indexPage) throws DocumentPublisherGenerationException {
		NodeList navbarAnchorList;
		try {
			navbarAnchorList = XPathAPI.selectNodeList(context.titleDocument, "//*[contains(child::text(),'%navbar%')]");
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
		context.fillNavbarZones(context.titleDocument, navbarAnchorList, indexPage, null, "0.html");

		Element pageAnchor = context.initDocumentContent(context.titleDocument);
		Element l_Body = context.titleDocument.createElement("content");
		Element title = context.titleDocument.createElement("h1");
		title.setTextContent(DocumentPublisherMessages.getString("generator.html.rev"));
		l_Body.appendChild(title);

		Element l_Table = context.titleDocument.createElement("table");
		l_Table.setAttribute("class", Styles.table.ListeclaireAccent1.toString());
		l_Table.setAttribute("id", "revisions");
		l_Body.appendChild(l_Table);

		Element l_Row = context.titleDocument.createElement("tr");
		l_Table.appendChild(l_Row);
		appendCell(l_Row, "th", DocumentPublisherMessages.getString("generator.html.rev.number"));
		appendCell(l_Row, "th", DocumentPublisherMessages.getString("generator.html.rev.date"));
		appendCell(l_Row, "th", DocumentPublisherMessages.getString("generator.html.rev.author"));
		appendCell(l_Row, "th", DocumentPublisherMessages.getString("generator.html.rev.description"));

		boolean even = false;
		for (Revision revision : revisions) {
			l_Row = context.titleDocument.createElement("tr");
			l_Row.setAttribute("class", even ? "even" : "odd");
			even = !even;
			l_Table.appendChild(l_Row);
			appendCell(l_Row, "td", revision.getRevisionNumber());
			appendCell(l_Row, "td", revision.getRevisionDate());
			appendCell(l_Row, "td", revision.getAuthor());
			appendCell(l_Row, "td", revision.getDescription());
		}

		// save file, then give the title document back its anchors
		pageAnchor.setTextContent(null);
		pageAnchor.appendChild(l_Body);
		context.closeDocument(context.titleDocument, pageAnchor, new File(context.filePath + "/" + HTMLFileContext.REV_PAGE));
		pageAnchor.removeChild(l_Body);
		pageAnchor.setTextContent("%summary%");
		for (int j = 0; j < navbarAnchorList.getLength(); j++) {
			Element navbarAnchor = (Element) navbarAnchorList.item(j);
			navbarAnchor.setTextContent("%navbar%");
		}
	}

	private void appendCell(Element row, String kind, String text) {
		Element l_Cell = context.titleDocument.createElement(kind);
		l_Cell.setTextContent(text);
		row.appendChild(l_Cell);
	}
}
