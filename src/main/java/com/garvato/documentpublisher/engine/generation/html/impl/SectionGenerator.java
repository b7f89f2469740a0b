/*
 * Builds the numbered section headings of an HTML publication and the summary page that lists
 * them. Each createSection call may first close and open pages through sectionStack, then makes a
 * heading div, numbers it from the chaptersNumerotation stack, records it in sections, bookmarks
 * it, and leaves the div on the shared context element stack. createTableOfContents later walks
 * the recorded sections to build a nested list of links, prefixes each heading's text with its
 * number, and either writes index.html or inlines the list into the given page. removeLastSection
 * undoes the latest heading's record, numbering, bookmark and page.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.generation.html.data.IndexConstants;
import com.garvato.documentpublisher.engine.generation.html.data.SectionDefinition;
import com.garvato.documentpublisher.engine.generation.html.utils.FileUtils;
import com.garvato.documentpublisher.engine.generation.html.utils.SectionComparator;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.sun.org.apache.xerces.internal.dom.TextImpl;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SectionGenerator {

	/**
	 * FileContext of the current document
	 */
	private HTMLFileContext context;
	
	/**
	 * BookmarkManager to handle references
	 */
	private BookmarkManager bookmarkManager;
	
	/**
	 * keeps tracks of chapters numerotations
	 */
	private Stack<Integer> chaptersNumerotation = new Stack<Integer>();

	/**
	 * a list of the sections of the current document, for summary generation
	 */
	private List<SectionDefinition> sections = new ArrayList<SectionDefinition>();
	
	/**
	 * set the tocDepth to be used in summary generation
	 */
	public int tocDepth;
	
	/**
	 * stack of the section styles which started a new page
	 */
	private Stack<Styles.section> sectionStack = new Stack<Styles.section>();
	
	/**
	 * the main container for the document's content, the 'body' for output html
	 */
	private Element l_Body;
	
	public SectionGenerator(HTMLFileContext context, BookmarkManager bookmarkManager) {
		this.context = context;
		this.bookmarkManager = bookmarkManager;
	}
	
	public List<SectionDefinition> getSections() {
		return sections;
	}
	
	/**
	 * Deals with the generation of the section numerotation
	 * 
	 * @param p_SectionStyle current section's style
	 * @return numerotation in the form x.y.z. etc
	 */
	private String dealWithNumerotation(Styles.section p_SectionStyle) {
		// Index of the deepest level currently numbered; an empty stack is seeded with a single 0
		// so that a first top-level section increments it to 1.
		int l_LastSectionRank = chaptersNumerotation.size() - 1;
		if (l_LastSectionRank == -1) {
			l_LastSectionRank = 0;
			chaptersNumerotation.push(new Integer(0));
		}

		int l_NewSectionRank = SectionComparator.ordinal(p_SectionStyle);

		// Going deeper opens each missing level at 1, e.g. [1] with rank 2 gives [1,1,1], "1.1.1";
		// a first section of rank 2 on an empty stack gives [0,1,1], "0.1.1".
		if (l_LastSectionRank < l_NewSectionRank){
			while (chaptersNumerotation.size() <= l_NewSectionRank)
				chaptersNumerotation.push(new Integer(1));
		}
		else {
			// Going shallower drops deeper counters until the stack has rank+1 entries, then the
			// counter at that rank is incremented: [1,2] with rank 0 becomes [2], "2"; at the same
			// rank [1,2] becomes [1,3].
			if (l_NewSectionRank < l_LastSectionRank) {
				while (l_NewSectionRank < chaptersNumerotation.size() - 1) {
					chaptersNumerotation.pop();
				}
			}
			int l_LastSectionNumber = chaptersNumerotation.pop().intValue();
			l_LastSectionNumber++;
			chaptersNumerotation.push(new Integer(l_LastSectionNumber));

		}
		// Joins every counter from the top level down, so the label has one part per level up to
		// this section's rank.
		String l_Numerotation = chaptersNumerotation.elementAt(0).toString();
		for (int i = 1; i < chaptersNumerotation.size(); i++)
			l_Numerotation = l_Numerotation + "." + chaptersNumerotation.elementAt(i).toString();
		return l_Numerotation;
	}
	
	/**
	 * Undoes the most recent createSection by dropping the current container's last child, its TOC
	 * bookmark, one step of numbering and its generated page. sections must be non-empty, since
	 * get(size - 1) throws on an empty list.
	 */
	public void removeLastSection() {
		Element l_Top = context.elementStack.peek();
		Node l_lastChild = l_Top.getLastChild();
		l_Top.removeChild(l_lastChild);
		SectionDefinition secDef = sections.get(sections.size() - 1);
		bookmarkManager.removeBookmark(IndexConstants.TOC_REFERENCE_PREFIX + secDef.numerotation);
		// Reverses one increment: [1,3] becomes [1,2], and a counter at 1 is popped so [1,1]
		// becomes [1]; only one level is removed, so [2,1,1] becomes [2,1].
		if ((secDef.numerotation != null) && (secDef.numerotation.length() > 0)) {
			Integer last = chaptersNumerotation.pop();
			if (last.intValue() != 1)
				chaptersNumerotation.push(new Integer(last.intValue() - 1));
		}
		if (secDef.startOnNewPage)
			context.deleteLastFile();
		sections.remove(sections.size() - 1);
	}
	
	/**
	 * Creates a new section
	 * @param text section's title
	 * @param sectionStyle sections's style
	 * @param characterStyle character style
	 * @param alignment Alignment
	 * @param startOnNewPage if set to true, will write content on another page
	 * @param picture picture of the section
	 * @throws DocumentPublisherGenerationException
	 */
	public void createSection(String text, Styles.section sectionStyle, Styles.character characterStyle, Styles.Alignment alignment, boolean startOnNewPage, String picture) throws DocumentPublisherGenerationException {
		// The page switch runs before the heading is made and runs even when text is null, in
		// which case no heading, number or summary entry is created.
		if (startOnNewPage) {
			sectionOnNewPage(sectionStyle, text);
		}

		if (text != null) {
			Element l_Section = context.mainDocument.createElement("div");

			l_Section.setTextContent(text);
			
			// Style names containing "Section" are written with "Titre" instead, in both class and
			// sectionStyle attributes; the enum stored in sections keeps its own name.
			String realStyle = sectionStyle.toString();
			if(realStyle.contains("Section")) {
				realStyle = realStyle.replaceAll("Section", "Titre");
			}
			l_Section.setAttribute("class", realStyle);
			l_Section.setAttribute("sectionStyle", realStyle);
			l_Section.setAttribute("characterStyle", characterStyle.toString());
			l_Section.setAttribute("align", alignment.toString());
			l_Section.setAttribute("startOnNewPage", Boolean.toString(startOnNewPage));

			// Numbering and bookmarking happen before the div is pushed, because updateToc itself
			// pushes and pops the div around the bookmark.
			updateToc(sectionStyle, l_Section, startOnNewPage, picture);

			// The heading div becomes the current container on the shared element stack; it is not
			// attached to a parent here.
			context.elementStack.push(l_Section);
		}
	}
	
	/**
	 * Generates the summary
	 * @param document summary index
	 * @throws DocumentPublisherGenerationException
	 */
	public void createTableOfContents(Document document) throws DocumentPublisherGenerationException {
		// searches every navbar anchor
		NodeList navbarAnchorList; 
		try {
			// Navbar placeholders are elements with a direct text child containing %navbar%; they
			// are filled for this page and reset to the placeholder after index.html is written.
			navbarAnchorList = XPathAPI.selectNodeList(document,"//*[contains(child::text(),'%navbar%')]");
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
		
		context.fillNavbarZones(document, navbarAnchorList, null, null, "0.html");
		
		// searches the wanted place for summary
		Element pageAnchor = context.initDocumentContent(document);
		// Without a summary anchor in the document nothing is built or written.
		if (pageAnchor == null) return;
		
		// the summary has never been generated
		if (l_Body == null) {
			// The list is built only on the first call and cached in l_Body; this also keeps the
			// number prefixes from being added to headings twice when the method runs again.
			l_Body= document.createElement("content");
			Element summary=document.createElement("h1");
			summary.setTextContent( DocumentPublisherMessages.getString("generator.html.summary"));
			l_Body.appendChild(summary);
	
			Element l_Table = document.createElement("ul");
			l_Table.setAttribute("id", "summary");
			l_Body.appendChild(l_Table);
	
			Stack<Element> levelStack = new Stack<Element>();
			levelStack.add(l_Table);
	
			for(SectionDefinition sd : sections) {
				
				Styles.section s = sd.sectionStyle;
				// Styles whose name starts with "Section" get no number prefix; others get one
				// such as "1.2 ".
				String numLabel = s.toString().startsWith("Section") ? "" : sd.numerotation + " ";
				
				// case tocdepth not reached
				int index = SectionComparator.ordinal(s);
				// Sections whose style ordinal is tocDepth or more are left out of the list but
				// still get their number prefix below.
				if (index < tocDepth){
					// The level is the count of number parts, e.g. "1.2.3" is 3. A deeper section
					// opens one nested ul whose id is its parent number ("1.2" for "1.2.3"), an
					// equal or shallower one pops back to its level; only one ul is opened per
					// section, so a jump of two levels nests just once.
					int level = sd.numerotation.split("\\.").length;
	
					if (level <= levelStack.size()) {
						while (level < levelStack.size())
							levelStack.pop();
					} else {
						Element l_RowContent = document.createElement("ul");
						l_RowContent.setAttribute("id", sd.numerotation.replaceAll("\\.[0-9]+$", ""));
						levelStack.peek().appendChild(l_RowContent);
						levelStack.push(l_RowContent);
					}
	
					// adds table cell
					Element l_TextContent=document.createElement("li");
					if (level==1) l_TextContent.setAttribute("class","section");
					levelStack.peek().appendChild(l_TextContent);
				
					// adds roll over for + and - pictures
					Element imageLink=document.createElement("a");
					// The onclick handler refers to the button image and nested list by the
					// section number, matching the img name and the ul id set here.
					String script= "roll_over('but_"+sd.numerotation+"');javascript:visibilite('"+sd.numerotation+"');return false;";
					imageLink.setAttribute("onclick",script);
					l_TextContent.appendChild(imageLink);
	
					Element image=document.createElement("img");
					image.setAttribute("src", "img/blank.png");
	
					// checks for children: if children, shows the minus picture
					if (index<(tocDepth-1)){
						for(int i=sections.indexOf(sd)+1;i<sections.size();i++) {
							SectionDefinition sd2 = sections.get(i);
							if(sd2.numerotation.startsWith(sd.numerotation + ".")) {
								image.setAttribute("src", "img/minus.png");
								break;
							}
						}
					}
					image.setAttribute("name","but_"+sd.numerotation);
					imageLink.appendChild(image);
					
					if ((sd.picture != null) && (!sd.picture.isEmpty())) {
						Element sectionImg = document.createElement("img");
						sectionImg.setAttribute("src", sd.picture);
						imageLink.appendChild(sectionImg);
					}
					
					// links to the section
					context.elementStack.push(l_TextContent);
					// The li is pushed so appendReference builds the link to the section's TOC
					// bookmark with it as current container, and popped right after.
					bookmarkManager.appendReference(document, numLabel + sd.section.getTextContent(), IndexConstants.TOC_REFERENCE_PREFIX + sd.numerotation, null, true);
					context.elementStack.pop();
				}
				// adds section numerotation
				NodeList children = sd.section.getChildNodes();
				// Prefixes only the first Xerces text node of the heading, so the number lands
				// before the title without touching other children.
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					if (child instanceof TextImpl) {
						TextImpl childText = (TextImpl)child;
						childText.setTextContent(numLabel + childText.getTextContent());
						break;
					}
				}
	
			}
		}

		// When a TOC page is wanted the list is written as index.html and the anchors are set back
		// to %summary% and %navbar%, leaving the document reusable as a template for other pages.
		if (context.isTOCGenerated) {
			// writes the summary page, then restores the anchors
			pageAnchor.setTextContent(null);
			pageAnchor.appendChild(l_Body);
			context.closeDocument(document, pageAnchor, new File(this.context.filePath+"/index.html"));
			pageAnchor.removeChild(l_Body);
			pageAnchor.setTextContent("%summary%");
			
			for(int j = 0; j < navbarAnchorList.getLength(); j++ ) {
				Element navbarAnchor = (Element)navbarAnchorList.item(j);
				navbarAnchor.setTextContent("%navbar%");
			}
		} else {
			pageAnchor.setTextContent(null);
			// Otherwise a deep copy, relabelled "Model" with list id "browser", is placed in the
			// given page, so the cached l_Body stays unchanged for later calls.
			Node clone = l_Body.cloneNode(true);
			
			((Element)clone.getFirstChild()).setTextContent("Model");
			((Element)clone.getLastChild()).setAttribute("id", "browser");
			document.adoptNode(clone);
			
			pageAnchor.appendChild(clone);
		}

	}
	
	/**
	 * @param p_Section section which the new page is from
	 * @param sectionName name of the section which new page is from
	 * @throws DocumentPublisherGenerationException
	 */
	private void startNewPage(Styles.section p_Section, String sectionName) throws DocumentPublisherGenerationException {
		// A null style opens a page without being recorded on sectionStack.
		if (p_Section != null)
			sectionStack.push(p_Section);
		
		context.createGeneratedDocument(sectionName);
	}
	
	/**
	 * ends the old pages and starts a new page for the section
	 * @param p_Section
	 * @param sectionName
	 * @throws DocumentPublisherGenerationException
	 */
	void sectionOnNewPage(Styles.section p_Section, String sectionName) throws DocumentPublisherGenerationException {		
		endOldPages(p_Section);
		startNewPage(p_Section, sectionName);		
	}

	/**
	 * registers the section for the summary and bookmarks it
	 * @param p_SectionStyle 
	 * @param p_Section
	 * @param startOnNewPage
	 * @param picture
	 */
	private void updateToc(Styles.section p_SectionStyle, Element p_Section, boolean startOnNewPage, String picture) {
		if (sections != null) {
			if (picture != null) {
				// A picture is copied once into the output picture directory under its file name,
				// and the stored path becomes relative to the output root,
				// pictureSubDirectory/name. An existing file of that name is reused without
				// copying, and a failed copy drops the picture.
				File sourceImage = new File(picture);
				File destinationImage = new File(context.filePath + "/" + context.pictureSubDirectory, sourceImage.getName());

				if (!destinationImage.exists()) {
					try {
						FileUtils.copy(destinationImage, sourceImage);
						picture = context.pictureSubDirectory + "/" + destinationImage.getName();
					} catch (IOException e) {
						picture = null;
					}
				} else
					picture = context.pictureSubDirectory + "/" + sourceImage.getName();
			}

			// Numbering happens here, so only sections with a title get a number.
			String l_Numerotation = dealWithNumerotation(p_SectionStyle);			
			sections.add(new SectionDefinition(p_SectionStyle, l_Numerotation, p_Section, startOnNewPage, picture));
			// The section div is pushed just for appendBookmark, so the bookmark named by the TOC
			// prefix plus the number is made with the div as current container.
			context.elementStack.push(p_Section);
			bookmarkManager.appendBookmark(context.mainDocument, IndexConstants.TOC_REFERENCE_PREFIX + l_Numerotation, null, null, null);
			context.elementStack.pop();
		}
	}
	
	/**
	 * closes not used pages
	 * @param p_Section
	 */
	public void endOldPages(Styles.section p_Section) {
		Styles.section l_Section = null;
		// Pops recorded page-opening styles from the top until it meets a null entry or one for
		// which p_Section.compareTo returns -1, which is left in place.
		while (!sectionStack.isEmpty()) {
			l_Section = sectionStack.peek();
			if ((l_Section == null) || (p_Section.compareTo(l_Section) == -1))
				break;
			sectionStack.pop();
		}
	}
	
	public boolean isTOCGenerated() {
		return context.isTOCGenerated;
	}
}
