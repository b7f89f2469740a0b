/*
 * Builds the XML table-of-contents tree from the sections that SectionGenerator supplies and
 * writes it through XmlGenerator's create and save helpers. Only sections whose zero-based level
 * is below tocDepth appear. Each one becomes a Node that carries a bookmark link when one exists,
 * its heading text, and its numbering when that is non-empty. Nesting comes from a map from each
 * level to the most recent node at that level, filled in the order the sections are returned.
 */
package com.garvato.documentpublisher.engine.generation.html.xml;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.generation.html.data.BookmarkDefinition;
import com.garvato.documentpublisher.engine.generation.html.data.IndexConstants;
import com.garvato.documentpublisher.engine.generation.html.data.SectionDefinition;
import com.garvato.documentpublisher.engine.generation.html.impl.BookmarkManager;
import com.garvato.documentpublisher.engine.generation.html.impl.SectionGenerator;
import com.garvato.documentpublisher.engine.generation.html.utils.SectionComparator;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentIndexGenerator extends XmlGenerator
{

    private BookmarkManager bookmarkManager;
    private SectionGenerator sectionGenerator;

    public DocumentIndexGenerator(BookmarkManager pBookmarkManager,
            SectionGenerator pSectionGenerator)
    {
        this.bookmarkManager = pBookmarkManager;
        this.sectionGenerator = pSectionGenerator;
    }

    public void createDocumentIndex(String documentIndexPath, int tocDepth)
            throws DocumentPublisherGenerationException
    {
        Document doc = createXmlDocument();

        // Root element
        Element browser = doc.createElement("Browser");
        doc.appendChild(browser);

        // Stores created element for each level
        HashMap<Integer, Element> sectionLevels = new HashMap<Integer, Element>();

        // sections
        for (SectionDefinition sd : sectionGenerator.getSections())
        {
            Styles.section s = sd.sectionStyle;
            int rang = SectionComparator.ordinal(s);
            // With tocDepth 2, only levels 0 and 1 are kept, which are the styles ending in 1 and
            // 2.
            if (rang < tocDepth)
            {
                Element l_Node = doc.createElement("Node");
                // The link lookup key is the TOC prefix followed by the section's numbering, so a
                // section with no registered bookmark gets no link attribute.
                BookmarkDefinition bookmark = bookmarkManager
                        .getBookmark(IndexConstants.TOC_REFERENCE_PREFIX
                                + sd.numerotation);
                if (bookmark != null)
                {
                    l_Node.setAttribute("link", bookmark.getTarget());
                }
                l_Node.setAttribute("name", sd.section.getTextContent());
                if (sd.numerotation.length() > 0)
                {
                    l_Node.setAttribute("number", sd.numerotation);
                }

                // A section attaches to the latest node one level up; if that level is absent, for
                // example a level-2 section with no level-1 section since the last level-0 one, it
                // goes straight under the root.
                Element parent = sectionLevels.get(rang - 1);
                if (parent != null)
                {
                    parent.appendChild(l_Node);
                }
                else
                {
                    browser.appendChild(l_Node);
                }
                // Overwrites the previous node at this level and forgets the deeper ones, so later
                // deeper sections attach to this newest one.
                sectionLevels.put(rang, l_Node);
                // For example, sections at levels 0, 1, 0, 1 give two root nodes, each with one
                // child, because the second level-0 section clears level 1.
                sectionLevels.keySet().removeIf(level -> level > rang);
            }
        }

        // Written only after all sections are processed, so a failure in the loop leaves no file.
        saveXmlDocument(doc, documentIndexPath);
    }
}
