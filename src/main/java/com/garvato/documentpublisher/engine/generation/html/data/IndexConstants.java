/*
 * Prefixes for index reference ids. BookmarkManager leaves out of its non-section list every
 * bookmark whose id starts with the table-of-contents prefix.
 */
package com.garvato.documentpublisher.engine.generation.html.data;

public class IndexConstants {
	public static String	TOT_REFERENCE_PREFIX	= "tot";
	public static String	TOC_REFERENCE_PREFIX	= "toc";		// table of contents
	public static String	TOF_REFERENCE_PREFIX	= "tof";	// table of figures

}
