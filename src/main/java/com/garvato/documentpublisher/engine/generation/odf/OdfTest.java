/*
 * Builds a sample ODF text document from a template file and saves and opens the result. The
 * template supplies the page layout and the named styles. main calls the add methods in a fixed
 * order, and each one appends to the end of the document body, so that order is the order of
 * content in the output. The usable page width is read from the template's styles once and passed
 * to addImage. The static counters tableIndex and figureIndex are shared by the two caption
 * methods, which number captions in call order.
 */
package com.garvato.documentpublisher.engine.generation.odf;

import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.utils.BareBonesBrowserLaunch;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectOleElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StylePageLayoutPropertiesElement;
import org.odftoolkit.odfdom.dom.element.text.TextIllustrationIndexElement;
import org.odftoolkit.odfdom.dom.element.text.TextIndexBodyElement;
import org.odftoolkit.odfdom.dom.element.text.TextSequenceElement;
import org.odftoolkit.odfdom.dom.element.text.TextSpanElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableIndexElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableOfContentElement;
import org.odftoolkit.odfdom.dom.element.text.TextTableOfContentSourceElement;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeAutomaticStyles;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.odftoolkit.odfdom.incubator.doc.style.OdfStylePageLayout;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.odftoolkit.odfdom.type.Length;
import org.odftoolkit.simple.Document;
import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.draw.FrameRectangle;
import org.odftoolkit.simple.draw.Image;
import org.odftoolkit.simple.meta.Meta;
import org.odftoolkit.simple.style.Border;
import org.odftoolkit.simple.style.Font;
import org.odftoolkit.simple.style.StyleTypeDefinitions.AnchorType;
import org.odftoolkit.simple.style.StyleTypeDefinitions.CellBordersType;
import org.odftoolkit.simple.style.StyleTypeDefinitions.FontStyle;
import org.odftoolkit.simple.style.StyleTypeDefinitions.HorizontalAlignmentType;
import org.odftoolkit.simple.table.Cell;
import org.odftoolkit.simple.table.Column;
import org.odftoolkit.simple.table.Row;
import org.odftoolkit.simple.table.Table;
import org.odftoolkit.simple.text.Paragraph;
import org.odftoolkit.simple.text.list.BulletDecorator;
import org.odftoolkit.simple.text.list.List;
import org.odftoolkit.simple.text.list.ListDecorator;
import org.odftoolkit.simple.text.list.ListItem;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OdfTest {
	/**
	 * Number written into the next table caption; starts at 1 and only addTableCaption advances
	 * it.
	 */
	private static int tableIndex = 1;
	/**
	 * Number written into the next figure caption; starts at 1 and only addImageCaption advances
	 * it.
	 */
	private static int figureIndex = 1;

	public static void main(String[] args) {
		String outputPath = "H:/sirius/projects/modelio/new_DocumentPublisher/test/HelloWorld.odt";
		try {
			TextDocument outputOdt = TextDocument.loadDocument("H:/sirius/projects/modelio/new_DocumentPublisher/test/Modern.odt");
			
			// Read before any content is added and used later by addImage to cap the image width;
			// falls back to 19 when the layout cannot be read.
			double defaultPageWidth = getPageWidth(outputOdt);
			setProperties(outputOdt);
			addToc(outputOdt);
			addTot(outputOdt);
			addTof(outputOdt);
			// Separates the three index placeholders from the body content that follows.
			outputOdt.addPageBreak();

			// The link points at the bookmark that addAnchor creates near the end; the target is
			// matched by name, so it may come later in the document.
			addReference(outputOdt);
			addParagraph(outputOdt);
			addImage(outputOdt, defaultPageWidth);
			addList(outputOdt);
			outputOdt.addPageBreak();
			// The first table is transposed and the second is kept as built; each one gets its own
			// numbered caption.
			addTable(outputOdt, true);
			addTable(outputOdt, false);
			addAnchor(outputOdt);
			addDocument(outputOdt, new File("H:/sirius/projects/modelio/new_DocumentPublisher/test/testTable.odt"));

			// saving generated document
			outputOdt.save(outputPath);
			System.out.println("Generation done : "+ outputPath);
			BareBonesBrowserLaunch.openURL(outputPath);
		} catch (Exception e) {
			// Any failure while loading, building or saving ends up here, and nothing is saved if
			// it happens before the save call.
			e.printStackTrace();
			System.err.println("ERROR: unable to create output file.");			
		}
	}
	
	/**
	 * Stores the loaded document inside the output package under "Embedded/" plus its file name,
	 * e.g. "Embedded/testTable.odt", then adds an empty paragraph holding a draw frame whose OLE
	 * object links to that same path. The href must equal ref, or the frame points at no stored
	 * object; "onLoad" asks for the object to be loaded together with the document.
	 */
	private static void addDocument(TextDocument outputOdt, File docToInsert) throws Exception {
		Document loadDocument = Document.loadDocument(docToInsert);
		String ref = "Embedded/"+docToInsert.getName();
		outputOdt.insertDocument(loadDocument, ref);
		
		Paragraph newParagraph = outputOdt.addParagraph("");
		OdfTextParagraph paragraphElement = (OdfTextParagraph)newParagraph.getOdfElement();
		DrawFrameElement newFrame = paragraphElement.newDrawFrameElement();
		DrawObjectOleElement newObjectOle = newFrame.newDrawObjectOleElement();
		newObjectOle.setXlinkHrefAttribute(ref);
		newObjectOle.setXlinkActuateAttribute("onLoad");
	}

	/**
	 * Returns the width left for text on the page layout used by the "Standard" master page: page
	 * width minus the left and right margins, in centimetres (a 21 cm page with 2 cm margins gives
	 * 17). It returns 19 when that layout is not found or any step throws. When more than one
	 * master page shares the layout, the method renames the layout for Standard and appends an
	 * unchanged copy that keeps the old name for the other master pages.
	 */
	private static double getPageWidth(TextDocument outputOdt) {
		try {
			String stylePageLayoutName = null;
			int pageLayoutNameCount = 0;
			NodeList list = outputOdt.getStylesDom().getElementsByTagName(OdfOfficeMasterStyles.ELEMENT_NAME.getQName());
			if (list.getLength()>0) {
				OdfOfficeMasterStyles officeMasterStyles = (OdfOfficeMasterStyles) list.item(0);
				for(int i=0; i<officeMasterStyles.getLength(); i++) {
					StyleMasterPageElement masterPage = (StyleMasterPageElement)officeMasterStyles.item(i);
					if (masterPage.getStyleNameAttribute().equals("Standard")) {
						stylePageLayoutName = masterPage.getStylePageLayoutNameAttribute();
						break;
					}
				}
				// Counts every master page using the Standard layout, Standard included, so a
				// count above 1 means the layout is shared.
				for(int i=0; i<officeMasterStyles.getLength(); i++) {
					StyleMasterPageElement masterPage = (StyleMasterPageElement)officeMasterStyles.item(i);
					if (masterPage.getStylePageLayoutNameAttribute().equals(stylePageLayoutName))
						pageLayoutNameCount++;
				}
			}
			OdfOfficeAutomaticStyles autoStyles = outputOdt.getStylesDom().getAutomaticStyles();
			// Taken before the copy is appended; with 5 automatic styles the renamed layout
			// becomes "Mpm6".
			int autoStylesCount = autoStyles.getLength();
			OdfStylePageLayout pageLayout = autoStyles.getPageLayout(stylePageLayoutName);
			if (pageLayout == null)
				return 19;
			if (pageLayoutNameCount>1) {
				// The deep copy is made before the rename, so it keeps the old name and still
				// serves the other master pages.
				Node pageLayoutNew = pageLayout.cloneNode(true);

				// changing name of current page layout
				String oldPageLayoutName = pageLayout.getStyleNameAttribute();
				pageLayout.setStyleNameAttribute("Mpm"+(autoStylesCount+1));

				if (list.getLength()>0) {
					// changing page layout name in master pages
					OdfOfficeMasterStyles masterStyles = (OdfOfficeMasterStyles) list.item(0);
					for(int i=0; i<masterStyles.getLength(); i++) {
						StyleMasterPageElement masterPage = (StyleMasterPageElement)masterStyles.item(i);
						// Only Standard is pointed at the new name; every other master page keeps
						// resolving the old name to the copy.
						if (masterPage.getStyleNameAttribute().equals("Standard") && masterPage.getStylePageLayoutNameAttribute().equals(oldPageLayoutName))
							masterPage.setStylePageLayoutNameAttribute(pageLayout.getStyleNameAttribute());
					}
				}

				autoStyles.appendChild(pageLayoutNew);
			}

			// Only the first page-layout-properties child is read; each length is converted to
			// centimetres before subtracting.
			NodeList pageLayoutPropertiesList = pageLayout.getElementsByTagName(StylePageLayoutPropertiesElement.ELEMENT_NAME.getQName());
			StylePageLayoutPropertiesElement pageLayoutProperties = (StylePageLayoutPropertiesElement)pageLayoutPropertiesList.item(0);
			double pageWidth = Length.parseDouble(pageLayoutProperties.getFoPageWidthAttribute(), Length.Unit.CENTIMETER);
			pageWidth -= Length.parseDouble(pageLayoutProperties.getFoMarginLeftAttribute(), Length.Unit.CENTIMETER);
			pageWidth -= Length.parseDouble(pageLayoutProperties.getFoMarginRightAttribute(), Length.Unit.CENTIMETER);
			return pageWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 19;
	}

	/**
	 * Fills the standard metadata fields and a set of user-defined fields in the meta DOM with
	 * fixed sample values.
	 */
	private static void setProperties(TextDocument outputOdt) throws Exception {
		Meta metadata = new Meta(outputOdt.getMetaDom());
		metadata.setCreator("Example Corp");
		metadata.setDescription("Generated description");
		metadata.setLanguage("en");
		metadata.setSubject("Generated subject");
		metadata.setTitle("Generated title");
		
		metadata.setUserDefinedDataValue("Version", "1.0");
		metadata.setUserDefinedDataValue("Copyright", "Example Corp");
		metadata.setUserDefinedDataValue("PublishDate", "now!");
		metadata.setUserDefinedDataValue("Status", "Draft");
		metadata.setUserDefinedDataValue("Company", "Example Corp");
		metadata.setUserDefinedDataValue("Address", "Sample Park");
		metadata.setUserDefinedDataValue("Author", "XYZ");
	}

	private static void addToc(TextDocument outputOdt) throws Exception {
		// This TOC is not real TOC it is just a structure reference
        TextTableOfContentElement tocElement = outputOdt.getContentRoot().newTextTableOfContentElement("Table des mati\u00e8res1");
		
        // Outline level 9 makes a refreshed index gather headings of every outline level from 1 to
        // 9.
        TextTableOfContentSourceElement newTextTableOfContentSourceElement = tocElement.newTextTableOfContentSourceElement();
        newTextTableOfContentSourceElement.setTextOutlineLevelAttribute(9);
        
        TextIndexBodyElement newTextIndexBodyElement = tocElement.newTextIndexBodyElement();
		// The body holds only a title and a prompt, because the entries are produced when the
		// office application refreshes the index.
		newTextIndexBodyElement.newTextIndexTitleElement("TOC").newTextPElement().setTextContent("Please refresh the TOC");

        outputOdt.addParagraph(null);
	}

	/**
	 * The source collects captions whose sequence name is "Table", which is the sequence
	 * addTableCaption writes, so a refreshed index lists those captions.
	 */
	private static void addTot(TextDocument outputOdt) throws Exception {
		TextTableIndexElement totElement = outputOdt.getContentRoot().newTextTableIndexElement("Table des tables1");
		totElement.newTextTableIndexSourceElement().setTextCaptionSequenceNameAttribute("Table");
		totElement.newTextIndexBodyElement().newTextIndexTitleElement("TOT").newTextPElement().setTextContent("Please refresh the TOT");
        outputOdt.addParagraph(null);
	}

	private static void addTof(TextDocument outputOdt) throws Exception {

		// The source collects captions whose sequence name is "Illustration", which is the
		// sequence addImageCaption writes.
		TextIllustrationIndexElement tofElement = outputOdt.getContentRoot().newTextIllustrationIndexElement("Table des figures1");
		tofElement.newTextIllustrationIndexSourceElement().setTextCaptionSequenceNameAttribute("Illustration");
		tofElement.newTextIndexBodyElement().newTextIndexTitleElement("TOF").newTextPElement().setTextContent("Please refresh the TOF");
        outputOdt.addParagraph(null);
	}

	/**
	 * Builds a heading that reads "Hello Very Simple ODF!". The first three words are spans, each
	 * with its own named text style from the template; "ODF!" is plain text added after the spans.
	 */
	protected static void addParagraph(TextDocument outputOdt) {
		Paragraph addParagraph = outputOdt.addParagraph("");
	    OdfTextParagraph paraElement = (OdfTextParagraph) addParagraph.getOdfElement();
	    paraElement.setTextStyleNameAttribute("Heading_20_1"); // Heading 1
        TextSpanElement helloSpan = paraElement.newTextSpanElement();
		helloSpan.setTextContent("Hello ");
		helloSpan.setTextStyleNameAttribute("Emphasis");
        TextSpanElement verySpan = paraElement.newTextSpanElement();
		verySpan.setTextContent("Very ");
		verySpan.setTextStyleNameAttribute("EmphasePale");
        TextSpanElement simpleSpan = paraElement.newTextSpanElement();
		simpleSpan.setTextContent("Simple ");
		simpleSpan.setTextStyleNameAttribute("Strong_20_Emphasis");
		paraElement.addContent("ODF!");
	}

	protected static void addAnchor(TextDocument outputOdt) {
		Paragraph paragraph = outputOdt.addParagraph(null);
		OdfTextParagraph odfElement = (OdfTextParagraph) paragraph.getOdfElement();
		// This bookmark name must match, character for character, the fragment used in
		// addReference, or the link has no target.
		odfElement.newTextBookmarkElement("_af36f563-ab8f-11e0-aa65-001d92a550b5");
	}

	protected static void addReference(TextDocument outputOdt) throws URISyntaxException {
		Paragraph paragraph = outputOdt.addParagraph("");
		// The "#" fragment form makes the link point to a bookmark inside this document, not to an
		// outside resource.
		paragraph.appendHyperlink("link to bookmark", new URI("#_af36f563-ab8f-11e0-aa65-001d92a550b5"));
	}

	/**
	 * Builds the top-level bullet list item1 to item3, then nests item3.1 and item3.2 under item3,
	 * the last item, and finally adds item4 back at the top level, after item3.
	 */
	protected static void addList(TextDocument outputOdt) {
		ListDecorator bulletDecorator = new BulletDecorator(outputOdt);
		List list = outputOdt.addList(bulletDecorator);
		String[] items = new String[]{"item1", "item2", "item3"};
	    list.addItems(items);

		List subList = getListLevel(list, 2, bulletDecorator);
		subList.addItem("item3.1");
		subList.addItem("item3.2");
		
		list.addItem("item4");
	}

	// fix level of list : return a list to add item inside. Level is computed from number of lists ODF containers are embeded in current container
	private static List getListLevel(List parentList, int listLevel, ListDecorator decorator) {
		// Level 1 or below means the given list itself is the target.
		if (listLevel <= 1)
			return parentList;
		ListItem lastItem;
		
		// Descends through the last item, e.g. level 2 on a list ending with item3: item3 has no
		// nested list, so a new one is added to it and the recursion at level 1 returns that list.
		if (parentList.size()!=0) {
			lastItem = parentList.getItem(parentList.size()-1);
			Iterator<List> iterator = lastItem.getListIterator();
			// The loop returns on its first pass, so only the first nested list of the last item
			// is ever followed.
			while(iterator.hasNext()) {
				return getListLevel(iterator.next(), listLevel-1, decorator);
			}
		} else
			lastItem = parentList.addItem("");
		
		return getListLevel(lastItem.addList(decorator), listLevel-1, decorator);		
	}

	protected static void addTable(TextDocument outputOdt, boolean revert) {
		// One row and four columns; getCellByPosition takes the column first and the row second.
		Table table = outputOdt.addTable(1, 4);
		// With inheritance off, the rows appended below do not take on the bold, borderless style
		// of the header cells.
		table.setCellStyleInheritance(false);
		for(Column col:table.getColumnList())
			col.setUseOptimalWidth(true);
		// The font is read from the first cell, made bold, and then applied to each of the four
		// header cells.
		Font defaultFont = table.getCellByPosition(0, 0).getFont();
		defaultFont.setFontStyle(FontStyle.BOLD);
		Cell firstCell = table.getCellByPosition(0, 0);
		firstCell.setBorders(CellBordersType.TOP, Border.NONE);
		firstCell.setBorders(CellBordersType.BOTTOM, Border.NONE);
		firstCell.setBorders(CellBordersType.LEFT, Border.NONE);
		firstCell.setBorders(CellBordersType.RIGHT, Border.NONE);
		firstCell.setBorders(CellBordersType.ALL_FOUR, Border.NONE);

		firstCell.addParagraph("Title 1");
		firstCell.setFont(defaultFont);
		Cell secondCell = table.getCellByPosition(1, 0);
		secondCell.setBorders(CellBordersType.TOP, Border.NONE);
		secondCell.setBorders(CellBordersType.BOTTOM, Border.NONE);
		secondCell.setBorders(CellBordersType.LEFT, Border.NONE);
		secondCell.setBorders(CellBordersType.RIGHT, Border.NONE);
		secondCell.setBorders(CellBordersType.ALL_FOUR, Border.NONE);
		secondCell.addParagraph("Title 2");
		secondCell.setFont(defaultFont);
		Cell thirdCell = table.getCellByPosition(2, 0);
		thirdCell.setBorders(CellBordersType.TOP, Border.NONE);
		thirdCell.setBorders(CellBordersType.BOTTOM, Border.NONE);
		thirdCell.setBorders(CellBordersType.LEFT, Border.NONE);
		thirdCell.setBorders(CellBordersType.RIGHT, Border.NONE);
		thirdCell.setBorders(CellBordersType.ALL_FOUR, Border.NONE);
		thirdCell.addParagraph("Title 3");
		thirdCell.setFont(defaultFont);
		Cell fourthCell = table.getCellByPosition(3, 0);
		fourthCell.setBorders(CellBordersType.TOP, Border.NONE);
		fourthCell.setBorders(CellBordersType.BOTTOM, Border.NONE);
		fourthCell.setBorders(CellBordersType.LEFT, Border.NONE);
		fourthCell.setBorders(CellBordersType.RIGHT, Border.NONE);
		fourthCell.setBorders(CellBordersType.ALL_FOUR, Border.NONE);
		fourthCell.addParagraph("Title 4");
		fourthCell.setFont(defaultFont);

		ArrayList<Revision> history = new ArrayList<Revision>();
		history.add(new Revision("1", "now", "xyz", "blabla bla"));
		history.add(new Revision("2", "after", "qrs", "alloued metaclass"));

		// Each revision becomes a new row, with number, date, author and description in columns 0
		// to 3.
		for(Revision rev:history) {
			Row newRow = table.appendRow();
			Cell numberCell = newRow.getCellByIndex(0);
			numberCell.addParagraph(rev.getRevisionNumber());
			Cell dateCell = newRow.getCellByIndex(1);
			dateCell.addParagraph(rev.getRevisionDate());
			Cell authorCell = newRow.getCellByIndex(2);
			authorCell.addParagraph(rev.getAuthor());
			Cell descriptionCell = newRow.getCellByIndex(3);
			descriptionCell.addParagraph(rev.getDescription());
		}
		// Adds the "Revert!" paragraph, then the transposed table after it, and removes the
		// original, so the caption follows the transposed table.
		if (revert) {
			outputOdt.addParagraph("Revert!");
			revert(outputOdt, table);
		}
		addTableCaption(outputOdt);
	}

	// builds a transposed copy of the table and removes the original one
	private static void revert(TextDocument outputOdt, Table oldTb) {
		ArrayList<ArrayList<Cell>> cells = new ArrayList<ArrayList<Cell>>();
		for(int i=0; i<oldTb.getRowCount(); i++) {
			for(int j=0; j<oldTb.getColumnCount(); j++) {
				// The list for row i is created when that row's first column is reached.
				ArrayList<Cell> col = cells.size()>i ? cells.get(i) : null;
				if (col==null) {
					col = new ArrayList<Cell>();
					cells.add(col);
				}
				col.add(oldTb.getCellByPosition(j, i));
			}
		}
		
		Table newTb = outputOdt.addTable(oldTb.getColumnCount(), oldTb.getRowCount());
		for(int i=0; i<cells.size(); i++) {
			ArrayList<Cell> col = cells.get(i);
			for(int j=0; j<col.size(); j++) {
				// appendChild detaches the cell element from its old row, since a DOM node has one
				// parent, so the old table is left with empty rows.
				newTb.getRowByIndex(j).getOdfElement().appendChild(col.get(j).getOdfElement());
			}
		}
		// Removing columns from the highest index down (2, then 1, then 0) keeps the lower indexes
		// pointing at the blank cells; the moved cells sit after them and are never reached.
		for(int i=cells.size()-1; i>=0; i--) {
			ArrayList<Cell> col = cells.get(i);
			for(int j=0; j<col.size(); j++) {
				Cell cellByPosition = newTb.getCellByPosition(i, j);
				if (cellByPosition!=null)
					newTb.getRowByIndex(j).getOdfElement().removeChild(cellByPosition.getOdfElement());
			}
		}
		// The emptied original table element is removed from the body.
		outputOdt.getTableContainerElement().removeChild(oldTb.getOdfElement());
	}

	/**
	 * Writes a caption "Table N" styled "Table". N sits in a sequence field named "Table" taken
	 * from tableIndex, with the reference name "refTableN" and a formula adding 1 so the office
	 * application can renumber. For example, the first call gives "Table 1" and "refTable1" and
	 * leaves the counter at 2.
	 */
	protected static void addTableCaption(TextDocument outputOdt) {
		Paragraph para = outputOdt.addParagraph("Table ");
		OdfTextParagraph paraElement = (OdfTextParagraph) para.getOdfElement();
		paraElement.setTextStyleNameAttribute("Table");
		TextSequenceElement spanElement = paraElement.newTextSequenceElement("1", "Table");
	    spanElement.setTextContent(Integer.toString(tableIndex));
	    tableIndex++;
	    spanElement.setTextRefNameAttribute("refTable" + spanElement.getTextContent());
	    spanElement.setTextFormulaAttribute("ooow:Table+1");
	}

	protected static void addImage(TextDocument outputOdt, double pageWidth) {
		Paragraph para = outputOdt.addParagraph(null);
		para.setHorizontalAlignment(HorizontalAlignmentType.CENTER);
		Image image = Image.newImage(para, new File("H:/sirius/projects/modelio/new_DocumentPublisher/test/logo.png").toURI());
		// Anchored as a character, the image sits inside the centred paragraph and moves with its
		// text.
		image.getStyleHandler().setAchorType(AnchorType.AS_CHARACTER);
		FrameRectangle rectangle = image.getRectangle();
		double imageWidth = rectangle.getWidth();
		// scale the image down to the page width, keeping its ratio
		if (imageWidth>pageWidth) {
			// E.g. a 25-wide, 10-high image with pageWidth 17 becomes 17 wide and 10*17/25 = 6.8
			// high; images no wider than pageWidth are left unchanged.
			rectangle.setWidth(pageWidth);
			rectangle.setHeight(rectangle.getHeight()*pageWidth/imageWidth);
			image.setRectangle(rectangle);
		}
		addImageCaption(outputOdt);
	}

	/**
	 * Writes a caption "Illustration N" styled "Illustration", numbered from figureIndex, with the
	 * reference name "refIllustrationN" and a formula adding 1, e.g. "Illustration 1" and
	 * "refIllustration1" on the first call.
	 */
	protected static void addImageCaption(TextDocument outputOdt) {
		Paragraph para = outputOdt.addParagraph("Illustration ");
		OdfTextParagraph paraElement = (OdfTextParagraph) para.getOdfElement();
		paraElement.setTextStyleNameAttribute("Illustration");
		TextSequenceElement spanElement = paraElement.newTextSequenceElement("1", "Illustration");
	    spanElement.setTextContent(Integer.toString(figureIndex));
	    figureIndex++;
	    spanElement.setTextRefNameAttribute("refIllustration" + spanElement.getTextContent());
	    spanElement.setTextFormulaAttribute("ooow:Illustration+1");
	}

 }
