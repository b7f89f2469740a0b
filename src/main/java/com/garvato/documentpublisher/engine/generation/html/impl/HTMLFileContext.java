/*
 * Shared state of the HTML pages being written. Two page documents are built on the same skeleton:
 * mainDocument, whose elements make the content pages, and titleDocument, on which the table
 * pages (index.html, modelindex.html, tableoffigures.html, tableoftables.html, revisions.html) are
 * written one after the other. In both, an element whose text is %navbar% receives the navigation
 * links and the one whose text is %summary% receives the page's content. Every page of content is a div of
 * mainDocument: createGeneratedDocument pushes it on elementStack with its file on fileStack,
 * and closeAllDocument writes them all as 0.html, 1.html... The output file itself only
 * redirects into the folder.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.html.data.PageDefinition;
import com.garvato.documentpublisher.engine.generation.html.data.PropertyConstants;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HTMLFileContext {

	private static final String	NAVBAR				= "%navbar%";
	private static final String	SUMMARY				= "%summary%";
	private static final String	INDEX_PAGE			= "index.html";
	private static final String	TOF_PAGE			= "tableoffigures.html";
	private static final String	TOT_PAGE			= "tableoftables.html";
	public static final String	REV_PAGE			= "revisions.html";
	public static final String	MODEL_INDEX_PAGE	= "modelindex.html";
	private static final String	SCRIPT				= "browser.js";

	/**
	 * Document the content pages are built with
	 */
	public Document				mainDocument;

	/**
	 * Document the index pages are written on
	 */
	public Document				titleDocument;

	/**
	 * Containers being filled: the top one receives what is appended
	 */
	public Stack<Element>		elementStack			= new Stack<Element>();

	/**
	 * Files of the pages on elementStack: the top one is the page being filled
	 */
	public Stack<File>			fileStack				= new Stack<File>();

	/**
	 * Folder the pages are written to
	 */
	public String				filePath;

	/**
	 * Folder of the pictures, relative to filePath
	 */
	public String				pictureSubDirectory		= "pictures";

	public boolean				isTOCGenerated;
	public boolean				isTOFGenerated;
	public boolean				isTOTGenerated;
	public boolean				isREVGenerated;

	/**
	 * Document properties, written in the head of every page
	 */
	public PropertyGenerator	propertyGenerator		= new PropertyGenerator();

	/**
	 * name of the stylesheet, next to the pages
	 */
	private String				stylesheetName;

	/**
	 * the content pages, in order
	 */
	private List<PageDefinition>	pages				= new ArrayList<PageDefinition>();

	/**
	 * titles of the content pages, in the same order
	 */
	private List<String>		pageTitles				= new ArrayList<String>();

	/**
	 * the output file and its content
	 */
	private File				mainFile;
	private Element				mainContent;

	public HTMLFileContext(String filePath, String stylesheetName) {
		this.filePath = filePath;
		this.stylesheetName = stylesheetName;
	}

	/**
	 * Starts the documents; the output file is the first container.
	 * @param file output file
	 */
	public void createDocument(File file) {
		mainDocument = createPageDocument();
		titleDocument = createPageDocument();

		mainFile = file;
		mainContent = mainDocument.createElement("div");
		elementStack.push(mainContent);
		fileStack.push(file);
	}

	/**
	 * Builds the page skeleton: the stylesheet and script in the head, the content zone between two
	 * navigation bars in the body.
	 */
	private Document createPageDocument() {
		Document l_Document = new DocumentImpl();
		Element l_Html = l_Document.createElement("html");
		l_Document.appendChild(l_Html);

		Element l_Head = l_Document.createElement("head");
		l_Html.appendChild(l_Head);
		l_Head.appendChild(l_Document.createElement("title"));
		Element l_Link = l_Document.createElement("link");
		l_Link.setAttribute("rel", "stylesheet");
		l_Link.setAttribute("type", "text/css");
		l_Link.setAttribute("href", stylesheetName);
		l_Head.appendChild(l_Link);
		Element l_Script = l_Document.createElement("script");
		l_Script.setAttribute("type", "text/javascript");
		l_Script.setAttribute("src", SCRIPT);
		l_Head.appendChild(l_Script);

		Element l_Body = l_Document.createElement("body");
		l_Html.appendChild(l_Body);
		Element l_Navbar = l_Document.createElement("div");
		l_Navbar.setAttribute("class", "navbar");
		l_Navbar.setTextContent(NAVBAR);
		l_Body.appendChild(l_Navbar);
		Element l_Content = l_Document.createElement("div");
		l_Content.setAttribute("class", "content");
		l_Content.setTextContent(SUMMARY);
		l_Body.appendChild(l_Content);
		l_Body.appendChild(l_Navbar.cloneNode(true));
		return l_Document;
	}

	/**
	 * Starts a new content page, which becomes the current container. A current page still empty
	 * is taken instead, so that no page stays blank.
	 * @param sectionName title of the page, may be null
	 */
	public void createGeneratedDocument(String sectionName) {
		if (!pages.isEmpty() && (elementStack.peek() == pages.get(pages.size() - 1).content)
				&& !elementStack.peek().hasChildNodes()) {
			pageTitles.set(pageTitles.size() - 1, sectionName);
			return;
		}
		File l_File = new File(filePath, pages.size() + ".html");
		PageDefinition l_Page = new PageDefinition(l_File.getName(), mainDocument.createElement("div"));
		pages.add(l_Page);
		pageTitles.add(sectionName);
		elementStack.push(l_Page.content);
		fileStack.push(l_File);
	}

	/**
	 * Drops the last content page; it leaves the stacks if it is still the current container. The
	 * first page, which the output file may redirect to, is kept.
	 */
	public void deleteLastFile() {
		if (pages.size() <= 1) {
			if (!pageTitles.isEmpty()) pageTitles.set(0, null);
			return;
		}
		PageDefinition l_Page = pages.remove(pages.size() - 1);
		pageTitles.remove(pageTitles.size() - 1);
		if (elementStack.peek() == l_Page.content) {
			elementStack.pop();
			fileStack.pop();
		}
	}

	private boolean isPage(Element element) {
		for (PageDefinition l_Page : pages) {
			if (l_Page.content == element) return true;
		}
		return false;
	}

	/**
	 * Closes the element on top of the stack into the element beneath. Pages opened since that
	 * element was created are complete: they leave the stacks first, so the element goes back to
	 * the page it was started on.
	 */
	public void appendTopElement() {
		Element l_Top = elementStack.pop();
		while (isPage(l_Top)) {
			fileStack.pop();
			l_Top = elementStack.pop();
		}
		elementStack.peek().appendChild(l_Top);
	}

	/**
	 * @param document a page document
	 * @return the element receiving the page's content, null if the document has none
	 * @throws DocumentPublisherGenerationException
	 */
	public Element initDocumentContent(Document document) throws DocumentPublisherGenerationException {
		try {
			return (Element) XPathAPI.selectSingleNode(document, "//*[contains(child::text(),'" + SUMMARY + "')]");
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
	}

	/**
	 * Replaces each navigation zone by the links to the index, the tables that are generated, and
	 * the previous and next pages.
	 * @param document page document
	 * @param navbarAnchors the navigation zones of the document
	 * @param indexPage table of contents page, null for none
	 * @param previousPage null for none
	 * @param nextPage null for none
	 */
	public void fillNavbarZones(Document document, NodeList navbarAnchors, String indexPage, String previousPage, String nextPage) {
		for (int i = 0; i < navbarAnchors.getLength(); i++) {
			Element l_Navbar = (Element) navbarAnchors.item(i);
			l_Navbar.setTextContent(null);
			appendLink(document, l_Navbar, indexPage, "generator.html.summary");
			// the model index is written with the table of contents
			if (isTOCGenerated) appendLink(document, l_Navbar, MODEL_INDEX_PAGE, "generator.html.modelindex");
			if (isTOFGenerated) appendLink(document, l_Navbar, TOF_PAGE, "generator.html.tof");
			if (isTOTGenerated) appendLink(document, l_Navbar, TOT_PAGE, "generator.html.tot");
			if (isREVGenerated) appendLink(document, l_Navbar, REV_PAGE, "generator.html.rev");
			appendLink(document, l_Navbar, previousPage, "generator.html.previous");
			appendLink(document, l_Navbar, nextPage, "generator.html.next");
		}
	}

	private void appendLink(Document document, Element container, String page, String labelKey) {
		if (page != null) {
			Element l_Link = document.createElement("a");
			l_Link.setAttribute("href", page);
			l_Link.setTextContent(DocumentPublisherMessages.getString(labelKey));
			container.appendChild(l_Link);
		}
	}

	/**
	 * Writes a page document as it is now.
	 * @param document page document
	 * @param pageAnchor the element holding the page's content
	 * @param file written file
	 * @throws DocumentPublisherGenerationException
	 */
	public void closeDocument(Document document, Element pageAnchor, File file) throws DocumentPublisherGenerationException {
		writeDocument(document, file, null);
	}

	/**
	 * Writes a page of the title document whose content zone holds content and whose navigation
	 * zones lead to the index and the first page, then sets the zones back for the next page.
	 * @param content the page's content, an element of titleDocument
	 * @param pageName file of the page in filePath
	 * @param indexPage index page passed to the navbar zones
	 * @throws DocumentPublisherGenerationException
	 */
	public void writeTitlePage(Element content, String pageName, String indexPage) throws DocumentPublisherGenerationException {
		NodeList l_NavbarAnchors;
		try {
			l_NavbarAnchors = XPathAPI.selectNodeList(titleDocument, "//*[contains(child::text(),'" + NAVBAR + "')]");
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
		fillNavbarZones(titleDocument, l_NavbarAnchors, indexPage, null, "0.html");
		Element l_PageAnchor = initDocumentContent(titleDocument);
		l_PageAnchor.setTextContent(null);
		l_PageAnchor.appendChild(content);
		closeDocument(titleDocument, l_PageAnchor, new File(filePath, pageName));
		l_PageAnchor.removeChild(content);
		l_PageAnchor.setTextContent(SUMMARY);
		for (int j = 0; j < l_NavbarAnchors.getLength(); j++) {
			l_NavbarAnchors.item(j).setTextContent(NAVBAR);
		}
	}

	/**
	 * Writes every content page, then the output file, which redirects to the index or to the
	 * first page.
	 * @param sectionGenerator generator of the sections written in the pages
	 * @throws DocumentPublisherGenerationException
	 */
	public void closeAllDocument(SectionGenerator sectionGenerator) throws DocumentPublisherGenerationException {
		NodeList l_NavbarAnchors;
		try {
			l_NavbarAnchors = XPathAPI.selectNodeList(mainDocument, "//*[contains(child::text(),'" + NAVBAR + "')]");
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
		Element l_PageAnchor = initDocumentContent(mainDocument);
		String l_IndexPage = isTOCGenerated ? INDEX_PAGE : null;

		for (int i = 0; i < pages.size(); i++) {
			PageDefinition l_Page = pages.get(i);
			String l_Previous = (i > 0) ? pages.get(i - 1).name : null;
			String l_Next = (i < pages.size() - 1) ? pages.get(i + 1).name : null;
			fillNavbarZones(mainDocument, l_NavbarAnchors, l_IndexPage, l_Previous, l_Next);

			l_PageAnchor.setTextContent(null);
			l_PageAnchor.appendChild(l_Page.content);
			writeDocument(mainDocument, new File(filePath, l_Page.name), pageTitles.get(i));
			l_PageAnchor.removeChild(l_Page.content);
		}
		l_PageAnchor.setTextContent(SUMMARY);
		for (int j = 0; j < l_NavbarAnchors.getLength(); j++) {
			l_NavbarAnchors.item(j).setTextContent(NAVBAR);
		}

		// the output file: its content (the redirection) goes to the head
		Document l_Redirect = new DocumentImpl();
		Element l_Html = l_Redirect.createElement("html");
		l_Redirect.appendChild(l_Html);
		Element l_Head = l_Redirect.createElement("head");
		l_Html.appendChild(l_Head);
		l_Head.appendChild(l_Redirect.createElement("title"));
		l_Html.appendChild(l_Redirect.createElement("body"));
		for (Node l_Child = mainContent.getFirstChild(); l_Child != null; l_Child = l_Child.getNextSibling()) {
			l_Head.appendChild(l_Redirect.importNode(l_Child, true));
		}
		writeDocument(l_Redirect, mainFile, null);
	}

	/**
	 * Serializes a page as HTML, with the document properties in its head.
	 */
	private void writeDocument(Document document, File file, String title) throws DocumentPublisherGenerationException {
		Element l_Head = (Element) document.getElementsByTagName("head").item(0);
		Element l_Title = (Element) l_Head.getElementsByTagName("title").item(0);
		String l_DocumentTitle = propertyGenerator.getProperty(PropertyConstants.ACTIVATIONCONTEXT_TITLE);
		if ((title != null) && (l_DocumentTitle != null)) {
			l_Title.setTextContent(l_DocumentTitle + " - " + title);
		} else {
			l_Title.setTextContent((title != null) ? title : l_DocumentTitle);
		}
		List<Element> l_Properties = propertyGenerator.appendProperties(l_Head);
		try (FileOutputStream l_Stream = new FileOutputStream(file)) {
			Transformer l_Transformer = TransformerFactory.newDefaultInstance().newTransformer();
			l_Transformer.setOutputProperty(OutputKeys.METHOD, "html");
			l_Transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			l_Transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD HTML 4.01 Transitional//EN");
			l_Transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/html4/loose.dtd");
			l_Transformer.transform(new DOMSource(document), new StreamResult(l_Stream));
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		} finally {
			for (Element l_Property : l_Properties) {
				l_Head.removeChild(l_Property);
			}
		}
	}
}
