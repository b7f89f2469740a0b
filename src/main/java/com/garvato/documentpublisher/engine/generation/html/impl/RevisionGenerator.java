/*
 * Writes the revision table page, revisions.html, on the title document: one row per revision
 * with its number, date, author and description, under a header row.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;

import java.util.AbstractList;

import org.w3c.dom.Element;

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

		context.writeTitlePage(l_Body, HTMLFileContext.REV_PAGE, indexPage);
	}

	private void appendCell(Element row, String kind, String text) {
		Element l_Cell = context.titleDocument.createElement(kind);
		l_Cell.setTextContent(text);
		row.appendChild(l_Cell);
	}
}
