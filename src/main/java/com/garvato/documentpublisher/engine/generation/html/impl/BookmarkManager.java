/*
 * Tracks named anchors and the links pointing to them while HTML pages are built from a shared
 * HTMLFileContext. A bookmark is recorded with a target made of the page file name, "#" and its
 * id; links are created as a elements under the element on top of the context's element stack. A
 * link whose bookmark is not known yet is parked in references under its tag. removeDeadReferences
 * must run after every bookmark exists, to give each parked link its href or strip it.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.engine.generation.html.data.BookmarkDefinition;
import com.garvato.documentpublisher.engine.generation.html.data.IndexConstants;
import com.garvato.documentpublisher.engine.generation.html.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BookmarkManager {
	private HTMLFileContext						context;
	private HashMap<String, ArrayList<Element>>	references	= new HashMap<String, ArrayList<Element>>();	// hrefs waiting for a bookmark
	private HashMap<String, BookmarkDefinition>	bookmarks	= new HashMap<String, BookmarkDefinition>();	// bookmarks definitions

	///////
	// BOOKMARK MANAGEMENT
	///////

	public BookmarkManager(HTMLFileContext context) {
		this.context = context;
	}

	/**
	 * Builds the anchor element without attaching it and records the definition under tagName, so
	 * a second bookmark with the same id replaces the first. The picture is made relative to the
	 * picture subdirectory: it is copied when no file of that name is there yet, or the existing
	 * file is reused; a failed copy leaves the bookmark with no picture.
	 */
	public Element appendBookmark(Document doc, String tagName, String label, String kind, String picture,
			String l_FileName) {
		BookmarkDefinition bookmark = new BookmarkDefinition(tagName, l_FileName + "#" + tagName, label, kind, picture);
		if (picture != null) {
			File sourceImage = new File(picture);
			File destinationImage = new File(context.filePath + "/" + context.pictureSubDirectory, sourceImage
					.getName());
			if (!destinationImage.exists()) {
				try {
					FileUtils.copy(destinationImage, sourceImage);
					bookmark.setPicture(context.pictureSubDirectory + "/" + destinationImage.getName());
				}
				catch (IOException e) {
					bookmark.setPicture(null);
				}
			}
			else {
				bookmark.setPicture(context.pictureSubDirectory + "/" + sourceImage.getName());
			}
		}
		Element l_Bookmark = doc.createElement("a");
		l_Bookmark.setAttribute("name", bookmark.getId());
		l_Bookmark.appendChild(doc.createComment("anchor"));
		bookmarks.put(bookmark.getId(), bookmark);
		return l_Bookmark;
	}

	/**
	 * Adds to the caller's bookSet every bookmark whose id does not start with the
	 * table-of-contents prefix; the map returned is the one built here, with null keys ordered
	 * last.
	 */
	public SortedMap<String, Element> getNonSectionBookmarks(SortedSet<BookmarkDefinition> bookSet) {
		SortedMap<String, Element> kinds = new TreeMap<String, Element>(new Comparator<String>() {

			@Override
			public int compare(String first, String second) {
				if (first == null) {
					return 1;
				}
				else if (second == null) {
					return -1;
				}
				else {
					return first.compareTo(second);
				}
			}

		});
		for (String key : bookmarks.keySet()) {
			if (!key.startsWith(IndexConstants.TOC_REFERENCE_PREFIX)) {
				bookSet.add(bookmarks.get(key));
			}
		}
		return kinds;
	}

	public ArrayList<Element> getReferences(String link) {
		return references.get(link);
	}

	public void putReferences(String link, ArrayList<Element> refs) {
		references.put(link, refs);
	}

	/**
	 * Needs a file on top of fileStack for the target and an element on top of elementStack, which
	 * receives the anchor.
	 */
	public void appendBookmark(Document doc, String tagName, String label, String kind, String picture) {
		String l_FileName = context.fileStack.peek().getName();
		Element l_Bookmark = appendBookmark(doc, tagName, label, kind, picture, l_FileName);
		Element l_Top = context.elementStack.peek();
		l_Top.appendChild(l_Bookmark);
	}

	/**
	 * The link goes under the element on top of the element stack. When resolveReference is true
	 * and the bookmark already exists, href is set now and the link is not tracked; in every other
	 * case it waits for removeDeadReferences.
	 */
	public void appendReference(Document doc, String text, String tag, String p_Target, boolean resolveReference) {
		// create the link
		Element l_Container = context.elementStack.peek();
		Element l_Reference = doc.createElement("a");
		l_Reference.appendChild(doc.createComment("reference"));
		l_Reference.setTextContent(text);
		if (p_Target != null && !p_Target.equals("")) {
			l_Reference.setAttribute("target", p_Target);
		}

		// append it to the DOM tree
		l_Container.appendChild(l_Reference);

		// if bookmark already defined, make the link explicit
		if (resolveReference) {
			BookmarkDefinition bookmark = getBookmark(tag);
			if (bookmark != null) {
				l_Reference.setAttribute("href", bookmark.getTarget());
				return;
			}
		}

		// else store it in the list of references
		ArrayList<Element> l_List = references.get(tag);
		// The first link for a tag whose text equals the tag is taken as an explicit URL: its href
		// is set at once and its list is never put in references, so it is not resolved later.
		// Once a list for the tag exists, later links only join it.
		if (l_List == null) {
			l_List = new ArrayList<Element>();

			// if tag is an explicit URL, store it right away
			if (text.equals(tag)) {
				// check if tag is a valid URL
				try {
					URI uri = new URI(tag);
					tag = uri.toASCIIString();
				}
				catch (URISyntaxException e) {
					File f = new File(tag);
					if (f.isAbsolute()) {
						tag = "file:///" + tag;
					}
				}
				l_Reference.setAttribute("href", tag);
			}
			else {
				references.put(tag, l_List);
			}
		}
		l_List.add(l_Reference);
	}

	/**
	 * A null text shows the tag itself. Tags starting with "_" are bookmark ids and are always
	 * deferred, because resolveReference is passed as false; any other tag is normalised like a
	 * URL and linked at once without tracking.
	 */
	public void appendReference(Document doc, String text, String tag) {
		if (text == null) {
			text = tag;
		}

		if (tag.startsWith("_")) {
			appendReference(doc, text, tag, "", false);
		}
		else { // reference to an explicit URL : store it right away
			// check if tag is a valid URL
			try {
				URI uri = new URI(tag);
				tag = uri.toASCIIString();
			}
			catch (URISyntaxException e) {
				File f = new File(tag);
				if (f.isAbsolute()) {
					tag = "file:///" + tag;
				}
			}

			// create the link
			Element l_Container = context.elementStack.peek();
			Element l_Reference = doc.createElement("a");
			l_Reference.appendChild(doc.createComment("reference"));
			l_Reference.setTextContent(text);
			l_Reference.setAttribute("href", tag);

			// append it to the DOM tree
			l_Container.appendChild(l_Reference);
		}
	}

	public BookmarkDefinition getBookmark(String key) {
		return bookmarks.get(key);
	}

	public void removeBookmark(String key) {
		bookmarks.remove(key);
	}

	/**
	 * Each parked link gets its bookmark's target as href, or loses href when no bookmark of that
	 * name exists, so it no longer points anywhere. Map areas registered by FigureGenerator are
	 * resolved here as well.
	 */
	public void removeDeadReferences() {
		for (Map.Entry<String, ArrayList<Element>> l_References : references.entrySet()) {
			for (Element l_Element : l_References.getValue()) {
				BookmarkDefinition bookmark = getBookmark(l_References.getKey());
				if (bookmark != null) {
					l_Element.setAttribute("href", bookmark.getTarget());
				}
				else {
					l_Element.removeAttribute("href");
				}
			}
		}
	}
}
