/*
 * Builds the HTML for figures and for their table of figures. Each picture, given by path or URL
 * or written from bytes, becomes an img under the element on top of the context's element stack,
 * with a bookmark anchor named after its figure number, then an optional zoom link, caption div
 * and image map. Figure numbers come from the size of figures, so that one map both numbers
 * figures and lists them for createTableOfFigures, which must run after every picture is added.
 * Map areas are registered with the BookmarkManager so that its final reference pass gives them
 * their hrefs.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.engine.generation.Area;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.ElementMap;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FigureGenerator {

	private HTMLFileContext						context;
	private BookmarkManager						bookmarkManager;
	/**
	 * Keys are "Figure n" and values are "Figure n" followed by the caption; the TreeMap orders
	 * keys as strings, so "Figure 10" comes before "Figure 2".
	 */
	private Map<String, String>					figures	= new TreeMap<String, String>();


	public FigureGenerator(HTMLFileContext context, BookmarkManager bookmarkManager) {
		this.context = context;
		this.bookmarkManager = bookmarkManager;
	}

	/**
	 * A key already present has its legend replaced without adding a figure.
	 */
	public void updateTof(String bookmark, String legend) {
		if(figures != null) {
			figures.put(bookmark, legend);
		}
	}

	/**
	 * Every area takes the map's name and a rect shape, with coords written in the order
	 * x1,y1,x2,y2.
	 */
	private void appendUseMap(ElementMap map) {
		// identify target
		Element l_Container = context.elementStack.peek();

		// create map element
		Element l_Map = context.mainDocument.createElement("map");
		l_Map.setAttribute("name", map.getName());

		for ( Area area : map.getAreas()) {
			// create area element
			Element l_Area = context.mainDocument.createElement("area");
			l_Area.setAttribute("name", map.getName());
			l_Area.setAttribute("shape", "rect");
			l_Area.setAttribute("coords", area.getX1() + "," + area.getY1() + "," + area.getX2() + "," + area.getY2());

			// create link
			l_Area.setAttribute("href", "#" + area.getLink());
			ArrayList<Element> l_List = bookmarkManager.getReferences(area.getLink());
			if(l_List == null) {
				l_List = new ArrayList<Element>();
				bookmarkManager.putReferences(area.getLink(), l_List);
			}
			l_List.add(l_Area);

			// create description
			l_Area.setAttribute("ALT", area.getName());

			// append area
			l_Map.appendChild(l_Area);
		}

		// add map to container
		l_Container.appendChild(l_Map);
	}

	/**
	 * The alignment argument is not read here; the image, its zoom link and caption are appended
	 * straight to the current container.
	 */
	public void appendExternalPicture(String initialPicturePath, double initialWidth, double initialHeight, String caption, Styles.diagram paragraphStyle, Styles.Alignment alignment, ElementMap map) {
		// identify target
		Element l_Container = context.elementStack.peek();
		double width = initialWidth;
		double height = initialHeight;
		String picturePath = initialPicturePath;


		// check if picturePath is a valid URL
		try {
			URI uri = new URI(initialPicturePath);
			picturePath = uri.toASCIIString();
		}
		catch (URISyntaxException e) {
			File f = new File(initialPicturePath);
			if(f.isAbsolute()) {
				picturePath = "file:///" + initialPicturePath;
			}
		}

		// resize if necessary
		boolean resized = false;
		// Widths above 600 are scaled down to 600 and the height keeps the ratio: 900 by 300 gives
		// ratio 1.5 and becomes 600 by 200.
		if(width > 600) {
			resized = true;
			double ratio = width / 600;
			width = width / ratio;
			height = height / ratio;

			// apply ratio to the map too : no need to be too precise, so int is enough
			if(map != null) {
				for (Area area : map.getAreas()) {
					area.setX1(new Double(area.getX1() / ratio).intValue());
					area.setX2(new Double(area.getX2() / ratio).intValue());
					area.setY1(new Double(area.getY1() / ratio).intValue());
					area.setY2(new Double(area.getY2() / ratio).intValue());
				}
			}
		}

		// Save TOF
		String bookmark = "Figure " + (figures.size() + 1);
		updateTof(bookmark, bookmark + " " + caption);
		// appendBookmark attaches the anchor to the top of the element stack and takes its file
		// name from the top of the file stack; pushing the container, which is already the top,
		// and popping it leaves the stack as it was.
		context.elementStack.push(l_Container);
		// The bookmark id is "#" plus the figure name, which is the same tag createTableOfFigures
		// later asks for.
		bookmarkManager.appendBookmark(context.mainDocument, "#" + bookmark, bookmark, null, null);
		context.elementStack.pop();

		// create image element
		Element l_Image = context.mainDocument.createElement("img");
		l_Image.setAttribute("src",picturePath);
		// Sizes are written as Double strings, so a width of 600 appears as "600.0".
		l_Image.setAttribute("width", new Double(width).toString());
		l_Image.setAttribute("height", new Double(height).toString());
		l_Image.setAttribute("alt", caption);
		l_Image.setAttribute("paragraphStyle", paragraphStyle.toString());
		if(map != null) {
			l_Image.setAttribute("usemap", "#" +map.getName());
		}

		// add image to container
		l_Container.appendChild(l_Image);

		// Only scaled pictures get the extra link that opens the file at its own size.
		if (resized) {
			Element zoom_link = context.mainDocument.createElement("a");
			zoom_link.setAttribute("class", "openImage");
			zoom_link.setAttribute("href", picturePath);
			Element zoom_img = context.mainDocument.createElement("img");
			zoom_img.setAttribute("class",  "openImage");
			zoom_img.setAttribute("src", "img/zoom.gif");
			zoom_img.setAttribute("title", "Zoom");
			zoom_link.appendChild(zoom_img);
			l_Container.appendChild(zoom_link);
		}

		// create caption element
		if (caption.length() > 0) {
			Element l_Paragraph = context.mainDocument.createElement("div");
			l_Paragraph.setTextContent(bookmark + " " + caption);
			l_Paragraph.setAttribute("class", "Legende");
			l_Paragraph.setAttribute("paragraphStyle", "Legende");
			l_Paragraph.setAttribute("align", Styles.Alignment.CENTER.toString());
			l_Container.appendChild(l_Paragraph);
		}

		// append map if necessary (usemap is only relevant for pictures, may not be used in a html div or a text paragraph
		if(map != null) {
			appendUseMap(map);
		}
	}

	/**
	 * Writes the bytes to picturePath inside the picture subdirectory and points the img at that
	 * relative path; the rest follows appendExternalPicture, except that alignment is applied.
	 */
	public void appendInlinePicture(String picturePath, double initialWidth, double initialHeight, ByteArrayOutputStream byteArray, String caption, Styles.diagram paragraphStyle, Styles.Alignment alignment, ElementMap map) throws DocumentPublisherGenerationException {
		try (FileOutputStream fos = new FileOutputStream(context.filePath + "/" + context.pictureSubDirectory + "/" + picturePath)) {
			fos.write(byteArray.toByteArray());
		}
		catch (IOException e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}

		// identify target
		Element l_Container = context.elementStack.peek();
		double width = initialWidth;
		double height = initialHeight;
		boolean resized = false;

		// resize if necessary
		if(width > 600) {
			resized = true;
			double ratio = width / 600;
			width = width / ratio;
			height = height / ratio;

			// apply ratio to the map too : no need to be too precise, so int is enough
			if(map != null) {
				for (Area area : map.getAreas()) {
					area.setX1(new Double(area.getX1() / ratio).intValue());
					area.setX2(new Double(area.getX2() / ratio).intValue());
					area.setY1(new Double(area.getY1() / ratio).intValue());
					area.setY2(new Double(area.getY2() / ratio).intValue());
				}
			}
		}

		// create image element
		Element l_Image = context.mainDocument.createElement("img");
		l_Image.setAttribute("src", context.pictureSubDirectory + "/" + picturePath);
		l_Image.setAttribute("width", new Double(width).toString());
		l_Image.setAttribute("height", new Double(height).toString());
		l_Image.setAttribute("alt", caption);
		l_Image.setAttribute("paragraphStyle", paragraphStyle.toString());
		if(map != null) {
			l_Image.setAttribute("usemap", "#" +map.getName());
		}

		// Save TOF
		String bookmark = "Figure " + (figures.size() + 1);
		updateTof(bookmark, bookmark + " " + caption);
		context.elementStack.push(l_Container);
		bookmarkManager.appendBookmark(context.mainDocument, "#" + bookmark, bookmark, null, null);
		context.elementStack.pop();

		// CENTER wraps the image in a center element; LEFT and every other value append it
		// directly. A null alignment makes the switch throw NullPointerException.
		switch (alignment) {
		case CENTER: {
			Element l_Center = context.mainDocument.createElement("center");
			l_Container.appendChild(l_Center);

			// add image to container
			l_Center.appendChild(l_Image);
			break;
		}
		case LEFT:
		default: {
			l_Container.appendChild(l_Image);
			break;
		}
		}

		if (resized) {
			Element zoom_link = context.mainDocument.createElement("a");
			zoom_link.setAttribute("class", "openImage");
			zoom_link.setAttribute("href", context.pictureSubDirectory + "/" + picturePath);
			Element zoom_img = context.mainDocument.createElement("img");
			zoom_img.setAttribute("class",  "openImage");
			zoom_img.setAttribute("src", "img/zoom.gif");
			zoom_img.setAttribute("title", "Zoom");
			zoom_link.appendChild(zoom_img);
			l_Container.appendChild(zoom_link);
		}

		// create caption element
		if (caption.length() > 0) {
			Element l_Paragraph = context.mainDocument.createElement("div");
			l_Paragraph.setTextContent(bookmark + " " + caption);
			l_Paragraph.setAttribute("class", "Legende");
			l_Paragraph.setAttribute("paragraphStyle", "Legende");
			l_Paragraph.setAttribute("align", Styles.Alignment.CENTER.toString());
			l_Container.appendChild(l_Paragraph);
		}

		// append map if necessary (usemap is only relevant for pictures, may not be used in a html div or a text paragraph
		if(map != null) {
			appendUseMap(map);
		}
	}


	///////
	// TOF GENERATION
	///////
	public void createTableOfFigures(String indexPage) throws DocumentPublisherGenerationException {
		NodeList navbarAnchorList;
		try {
			// Selects every element whose direct text contains the %navbar% placeholder; any XPath
			// failure is rethrown as a generation exception carrying only its message.
			navbarAnchorList = XPathAPI.selectNodeList(context.titleDocument, "//*[contains(child::text(),'%navbar%')]");
		}
		catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
		context.fillNavbarZones(context.titleDocument, navbarAnchorList, indexPage, null, "0.html");

		// create table of figures
		Element pageAnchor = context.initDocumentContent(context.titleDocument);
		Element l_Body = context.titleDocument.createElement("content");

		// create "summary" title and list
		Element summary = context.titleDocument.createElement("h1");
		summary.setTextContent(DocumentPublisherMessages.getString("generator.html.tof"));
		l_Body.appendChild(summary);
		Element l_Table = context.titleDocument.createElement("ul");
		l_Table.setAttribute("id", "summary");
		l_Body.appendChild(l_Table);

		// Lengths are compared first, so "Figure 9", with 8 characters, sorts before "Figure 10",
		// with 9, and names of equal length fall back to string order.
		final List<String> figureList = new ArrayList<String>(figures.keySet());
		// sort by length first so that "Figure 10" comes after "Figure 9"
		Collections.sort(figureList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (o1.length() == o2.length()) {
					return o1.compareTo(o2);
				}
				return o1.length() - o2.length();
			}
		});

		// create TOF elements
		for (String bookmark : figureList) {
			Element l_TextContent = context.titleDocument.createElement("li");
			l_Table.appendChild(l_TextContent);
			// The li goes on the element stack because appendReference attaches its link to the
			// top element.
			context.elementStack.push(l_TextContent);

			// Resolving at once works because the tag "#" plus the figure name equals the bookmark
			// id; a missing bookmark leaves the link parked for removeDeadReferences.
			bookmarkManager.appendReference(context.titleDocument, figures.get(bookmark), "#" + bookmark, "", true);
			context.elementStack.pop();
		}

		// save file
		pageAnchor.setTextContent(null);
		pageAnchor.appendChild(l_Body);
		context.closeDocument(context.titleDocument, pageAnchor, new File(context.filePath + "/" + "tableoffigures.html"));
		// Detaching the body and restoring the %summary% and %navbar% texts returns the title
		// document to the state it had before this page was built.
		pageAnchor.removeChild(l_Body);

		pageAnchor.setTextContent("%summary%");
		for(int j=0; j < navbarAnchorList.getLength(); j++) {
			Element navbarAnchor = (Element)navbarAnchorList.item(j);
			navbarAnchor.setTextContent("%navbar%");
		}
	}

	///////
	// TOF MANAGEMENT
	///////
	public boolean isTOFGenerated() {
		if(context.isTOFGenerated && !figures.isEmpty()) {
			return true;
		}
		return false;
	}
}
