/*
 * Writes the model index page, modelindex.html, on the title document: every bookmark other than
 * the sections', grouped under its kind (the kinds in order, the bookmarks by label, then id),
 * each entry a link to its anchor with its picture where it has one.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.html.data.BookmarkDefinition;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ModelIndexGenerator {

	/**
	 * FileContext of the current document
	 */
	private HTMLFileContext		context;

	/**
	 * the BookmarkManager holding the bookmarks and resolving the links to them
	 */
	private BookmarkManager		bookmarkManager;

	public ModelIndexGenerator(HTMLFileContext context, BookmarkManager bookmarkManager) {
		this.context = context;
		this.bookmarkManager = bookmarkManager;
	}

	/**
	 * Generates the model index page
	 * @param indexPage index page passed to the navbar zones
	 * @throws DocumentPublisherGenerationException
	 */
	public void createModelIndex(String indexPage) throws DocumentPublisherGenerationException {
		Document doc = context.titleDocument;
		Element l_Body = doc.createElement("content");
		Element title = doc.createElement("h1");
		title.setTextContent(DocumentPublisherMessages.getString("generator.html.modelindex"));
		l_Body.appendChild(title);
		Element l_Kinds = doc.createElement("ul");
		l_Kinds.setAttribute("id", "summary");
		l_Body.appendChild(l_Kinds);

		SortedSet<BookmarkDefinition> bookSet = new TreeSet<BookmarkDefinition>(Comparator
				.comparing(BookmarkDefinition::getLabel, Comparator.nullsFirst(Comparator.<String> naturalOrder()))
				.thenComparing(BookmarkDefinition::getId));
		SortedMap<String, Element> kinds = bookmarkManager.getNonSectionBookmarks(bookSet);

		// one list per kind, filled in label order
		for (BookmarkDefinition bookmark : bookSet) {
			Element l_Entries = kinds.get(bookmark.getKind());
			if (l_Entries == null) {
				Element l_Kind = doc.createElement("li");
				l_Kind.setAttribute("class", "section");
				l_Kind.setTextContent(bookmark.getKind());
				l_Entries = doc.createElement("ul");
				l_Kind.appendChild(l_Entries);
				kinds.put(bookmark.getKind(), l_Entries);
			}
			Element l_Entry = doc.createElement("li");
			l_Entries.appendChild(l_Entry);
			if (bookmark.getPicture() != null) {
				Element l_Image = doc.createElement("img");
				l_Image.setAttribute("src", bookmark.getPicture());
				l_Entry.appendChild(l_Image);
			}
			context.elementStack.push(l_Entry);
			bookmarkManager.appendReference(doc, bookmark.getLabel(), bookmark.getId(), "", true);
			context.elementStack.pop();
		}
		for (Element l_Entries : kinds.values()) {
			l_Kinds.appendChild(l_Entries.getParentNode());
		}

		context.writeTitlePage(l_Body, HTMLFileContext.MODEL_INDEX_PAGE, indexPage);
	}
}
