/*
 * Collects table cells into a matrix of lines while a table is being filled, then turns it into an
 * HTML table and registers it for a table of tables. createTable pushes a TableDefinition,
 * createTableCell places each cell in the matrix of the table on top of the stack, and appendTable
 * pops it, renders it with row classes alternating through the shared even flag, bookmarks it as
 * "Table N" and appends it to the current container. createTableOfTables later lists every
 * registered table as links and writes tableoftables.html. The horizontal flag is stored inverted
 * while filling, which decides where header cells go and whether the matrix is rendered as is or
 * transposed.
 */
package com.garvato.documentpublisher.engine.generation.html.impl;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.generation.html.data.TableDefinition;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TableGenerator {
	
	/**
	 * FileContext of the current document
	 */
	private HTMLFileContext context;
	
	/**
	 * flag for table row style, alternates between even and odd
	 */
	private boolean even;
	
	/**
	 * a safe stack to have table box and styles in case of intricated tables or
	 * for reindexing tables after insertion of a new table
	 */
	private Stack<TableDefinition> tableDefinitionStack = new Stack<TableDefinition>();
	
	/**
	 * the BookmarkManager to handle references
	 */
	private BookmarkManager bookmarkManager;
	
	/**
	 * list of a document tables, for summary generation
	 */
	private Map<String, String> tables = new TreeMap<String, String>();
	
	public TableGenerator(HTMLFileContext context, BookmarkManager bookmarkManager) {
		this.context = context;
		this.bookmarkManager = bookmarkManager;
	}
	
	/**
	 * registers a table for the table of tables
	 * @param bookmark table bookmark
	 * @param legend
	 */
	private void updateTot(String bookmark, String legend) {
		if (tables != null)
			tables.put(bookmark, legend);
	}
	
	/**
	 * @return current table number of line
	 */
	public int getCurrentTableNbLine() {
		// Counts matrix lines of the innermost open table; throws EmptyStackException when no
		// table is open.
		return this.tableDefinitionStack.peek().matrix.size();
	}
	
	/**
	 * Makes an horizontally organized table
	 * @param p_Table 
	 * @param p_TableDefinition Table definition
	 */
	private void makeHorizontalTable(Element p_Table, TableDefinition p_TableDefinition) {
		// Transposes the matrix: row h takes cell h of every line, so each line becomes a column;
		// a line shorter than h + 1 leaves the row short.
		for (int h = 0; h < p_TableDefinition.numHeaders; h++) {
			Element l_Row = context.mainDocument.createElement("tr");
			if (even) l_Row.setAttribute("class", "even"); else l_Row.setAttribute("class", "odd");
			even = ! even;
			p_Table.appendChild(l_Row);

			for (int l = 0; l < p_TableDefinition.matrix.size(); l++) {
				Vector<Element> l_Col = p_TableDefinition.matrix.get(l);
				if (h < l_Col.size())
					l_Row.appendChild(l_Col.get(h));
			}
		}
	}
	
	/**
	 * creates the table
	 * @param p_TableDefinition TableDefinition created and filled previously
	 * @return the table element
	 */
	public Element makeTable(TableDefinition p_TableDefinition) {
		Element l_Table=context.mainDocument.createElement("table");
		l_Table.setAttribute("class", p_TableDefinition.style.toString());
		l_Table.setAttribute("tableStyle", p_TableDefinition.style.toString());
		l_Table.setAttribute("horizontal", (new Boolean(p_TableDefinition.horizontal)).toString());
		Element l_Caption=context.mainDocument.createElement("caption");
		l_Caption.setTextContent(p_TableDefinition.caption);
		l_Table.appendChild(l_Caption);

		// Pads every line with empty td cells up to numHeaders so both layouts get full rows, e.g.
		// with 3 headers a line holding one cell gains two; cells past numHeaders are not
		// rendered.
		for (int l = 0; l < p_TableDefinition.matrix.size(); l++) {
			Vector<Element> l_Vector = p_TableDefinition.matrix.get(l);
			while (l_Vector.size() < p_TableDefinition.numHeaders)
				l_Vector.add(context.mainDocument.createElement("td"));
		}

		// A definition whose flag is false is transposed, while true keeps each line as a row.
		if (!p_TableDefinition.horizontal)
			makeHorizontalTable(l_Table, p_TableDefinition);
		else
			makeVerticalTable(l_Table, p_TableDefinition);
		return l_Table;
	}
	
	/**
	 * makes a vertical table
	 * @param p_Table Element to place content
	 * @param p_TableDefinition Table definition
	 */
	private void makeVerticalTable(Element p_Table, TableDefinition p_TableDefinition) {
		for (int l = 0; l < p_TableDefinition.matrix.size(); l++) {
			Element l_Row = context.mainDocument.createElement("tr");
			if (even) l_Row.setAttribute("class", "even"); else l_Row.setAttribute("class", "odd");
			even = ! even;
			p_Table.appendChild(l_Row);
			Vector<Element> l_Vector = p_TableDefinition.matrix.get(l);

			for (int h = 0; h < p_TableDefinition.numHeaders; h++)
				if (l_Vector.size() > h)
					l_Row.appendChild(l_Vector.get(h));
		}
	}
	
	/**
	 * Creates a new table
	 * @param numHeaders number of columns
	 * @param includeHeader flag set to true if table has an header's line
	 * @param horizontal table is horizontal
	 * @param tableStyle 
	 * @param alignment
	 */
	public void createTable(int numHeaders, boolean includeHeader, boolean horizontal, Styles.table tableStyle, Styles.Alignment alignment) {
		TableDefinition l_TableDefinition = new TableDefinition();
		l_TableDefinition.numHeaders = numHeaders;
		l_TableDefinition.includeHeader = includeHeader;
		// Stored inverted and read by createTableCell; appendTable later replaces it with its own
		// argument, so when both calls get the same value the header cells end up in the first
		// rendered row either way.
		l_TableDefinition.horizontal = !horizontal;
		l_TableDefinition.style = tableStyle;
		l_TableDefinition.alignment = alignment;
		// Row striping restarts at odd for each new table.
		even = false;
		tableDefinitionStack.push(l_TableDefinition);
	}
	
	/**
	 * 
	 * @param initialIndex new cell position
	 * @return the created cell
	 */
	public Element createTableCell(int initialIndex) {
		TableDefinition l_TableDefinition = tableDefinitionStack.peek();

		int index;

		// Positions wrap modulo numHeaders, so numHeaders must be non-zero; with 3 headers,
		// indexes 0,1,2,3,4 fill columns 0,1,2 of one line and 0,1 of the next.
		index = initialIndex % l_TableDefinition.numHeaders;

		// A new line starts at column 0 or when the column goes backwards, e.g. column 2 followed
		// by column 1 opens a new line.
		if ((index == 0) || (index < l_TableDefinition.lastInsertedCell))
			l_TableDefinition.matrix.add(new Vector<Element>(l_TableDefinition.numHeaders));

		Element l_Cell = null;

		if (!l_TableDefinition.horizontal) {
			// With the stored flag false the cells of the first line are th; with it true the
			// first cell of each line is th.
			if (l_TableDefinition.includeHeader && (l_TableDefinition.matrix.size() == 1))
				l_Cell = context.mainDocument.createElement("th");
			else
				l_Cell = context.mainDocument.createElement("td");
		} else {
			if (l_TableDefinition.includeHeader && (index == 0))
				l_Cell = context.mainDocument.createElement("th");
			else
				l_Cell = context.mainDocument.createElement("td");
		}

		Vector<Element> last = l_TableDefinition.matrix.lastElement();
		// Skipped columns are filled with empty td cells; add(index, ...) inserts, so repeating a
		// column already filled shifts later cells right.
		while (last.size() < index)
			last.add(context.mainDocument.createElement("td"));
		last.add(index, l_Cell);
		l_TableDefinition.lastInsertedCell = index;

		return l_Cell;
	}
	/**
	 * Closes a table for writting
	 * @param horizontal flag of table repartition (horizontal / vertical)
	 * @param caption caption
	 */
	public void appendTable(boolean horizontal, String caption) {
		// The container is read before anything is pushed, so the table goes to the element that
		// was current when filling ended.
		Element l_Container=context.elementStack.peek();
		// Numbers come from the count of registered tables, so the third table appended is "Table
		// 3".
		String bookmark = "Table " + (tables.size()+1);
		TableDefinition l_TableDefinition = tableDefinitionStack.pop();
		l_TableDefinition.horizontal = horizontal;
		// caption must be non-null; an empty one leaves the definition's caption untouched and
		// unprefixed.
		if(caption.length()>0) {
			l_TableDefinition.caption = bookmark+" " + caption;
		}		
		Element l_Table=this.makeTable(l_TableDefinition);
		// Any outer definition still open stays on the stack, so its cells go on after this
		// table.
		// The legend is always "Table N " plus the caption, with a trailing space when the caption
		// is empty.
		updateTot(bookmark, bookmark+" " + caption);
		// appends a bookmark in the container
		context.elementStack.push(l_Container);
		// The bookmark goes into the container ahead of the table, with the container pushed again
		// so it is current for appendBookmark.
		bookmarkManager.appendBookmark(context.mainDocument,"#"+bookmark, bookmark,null,null);
		context.elementStack.pop();

		l_Container.appendChild(l_Table);
		// A div holding a newline separates the table from following content.
		Element emptyParagraph=context.mainDocument.createElement("div");
		emptyParagraph.setTextContent("\n");
		l_Container.appendChild(emptyParagraph);
	}
	
	/**
	 * Generates an index document, automatically placed in tableoftables.html
	 * @param indexPage index page passed to the navbar zones
	 * @throws DocumentPublisherGenerationException
	 */
	public void createTableOfTables(String indexPage) throws DocumentPublisherGenerationException {
		
		// searches every navbar anchor
		NodeList navbarAnchorList; 
		try {
			// The title document serves as the page template; navbar placeholders found here are
			// reset after writing so it can be reused.
			navbarAnchorList = XPathAPI.selectNodeList(context.titleDocument,"//*[contains(child::text(),'%navbar%')]");
		} catch (Exception e) {
			throw new DocumentPublisherGenerationException(e.getMessage());
		}
		
		context.fillNavbarZones(context.titleDocument, navbarAnchorList, indexPage, null, "0.html");
		
		// searches the wanted place for summary
		Element pageAnchor = context.initDocumentContent(context.titleDocument);
		
		// generates the table of tables
		Element l_Body = context.titleDocument.createElement("content");
		Element summary = context.titleDocument.createElement("h1");
		summary.setTextContent( DocumentPublisherMessages.getString("generator.html.tot"));
		l_Body.appendChild(summary);

		Element l_Table = context.titleDocument.createElement("ul");
		l_Table.setAttribute("id", "summary");
		l_Body.appendChild(l_Table);

		// sorts the bookmarks by length first, so that "Table 10" comes after "Table 9"
		List<String> tableList = new ArrayList<String>(tables.keySet());
		Collections.sort(tableList, new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				if(o1.length()==o2.length()) return o1.compareTo(o2);
				return o1.length()-o2.length();
			}
			
		});
		
		// Each entry is an li holding a link to the table's "#Table N" bookmark, with its legend
		// as the link text.
		for (String bookmark : tableList) {
			Element l_TextContent = context.titleDocument.createElement("li");
			l_Table.appendChild(l_TextContent);
			context.elementStack.push(l_TextContent);
			bookmarkManager.appendReference(context.titleDocument, tables.get(bookmark), "#" + bookmark, "", true);
			context.elementStack.pop();
		}
		
		// The anchor's text is cleared, the list written into the page, then removed and %summary%
		// restored.
		pageAnchor.setTextContent(null);
		pageAnchor.appendChild(l_Body);
		context.closeDocument(context.titleDocument, pageAnchor, new File(this.context.filePath+"/tableoftables.html"));
		pageAnchor.removeChild(l_Body);
		pageAnchor.setTextContent("%summary%");
		
		for(int j = 0; j < navbarAnchorList.getLength(); j++ ) {
			Element navbarAnchor = (Element)navbarAnchorList.item(j);
			navbarAnchor.setTextContent("%navbar%");
		}
	}
	
	/**
	 * 
	 * @return if table of tables has been generated
	 */
	public boolean isTOTGenerated() {
		// True only when the context asks for this page and at least one table was appended.
		if(context.isTOTGenerated && !tables.isEmpty())
			return true;
		return false;
	}
}
