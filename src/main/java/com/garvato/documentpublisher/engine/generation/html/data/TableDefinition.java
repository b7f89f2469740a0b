/*
 * Collects a table while it is built: matrix holds rows of cell elements, next to style,
 * alignment, caption and header settings. lastInsertedCell starts at -1, before any valid index.
 */
package com.garvato.documentpublisher.engine.generation.html.data;

import com.garvato.documentpublisher.engine.generation.Styles;

import java.util.Vector;

import org.w3c.dom.Element;

public class TableDefinition {
	public Vector<Vector<Element>>			matrix	= new Vector<Vector<Element>>();
	public Styles.table						style;
	public Styles.Alignment					alignment;
	public String							caption;
	public boolean							horizontal;
	public boolean							includeHeader;
	public int								numHeaders;
	public int								lastInsertedCell	= -1;
}
