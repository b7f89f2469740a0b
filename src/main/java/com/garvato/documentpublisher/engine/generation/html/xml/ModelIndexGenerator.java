/*
 * Builds a two-level XML index of the non-section bookmarks and writes it through XmlGenerator.
 * BookmarkManager receives an empty sorted set, which is then iterated, and returns a map from
 * kind to group element. Each bookmark becomes a Node under its kind's group. A group that is
 * missing from the map is created when the first bookmark of that kind is reached, appended to the
 * root, and stored for later bookmarks of the same kind.
 */
package com.garvato.documentpublisher.engine.generation.html.xml;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.html.data.BookmarkDefinition;
import com.garvato.documentpublisher.engine.generation.html.impl.BookmarkManager;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ModelIndexGenerator extends XmlGenerator
{

    private BookmarkManager bookmarkManager;

    public ModelIndexGenerator(BookmarkManager pBookmarkManager)
    {
        this.bookmarkManager = pBookmarkManager;
    }

    public void createModelIndex(String modelIndexPath)
            throws DocumentPublisherGenerationException
    {
        Document doc = createXmlDocument();

        // Root element
        Element browser = doc.createElement("Browser");
        doc.appendChild(browser);

        // Bookmarks sorted by label, then by id
        SortedSet<BookmarkDefinition> bookSet = new TreeSet<BookmarkDefinition>(
                new Comparator<BookmarkDefinition>() {
                    // Sorts by string form and breaks ties by id, so bookmarks whose strings match
                    // are both kept in the TreeSet instead of being merged as duplicates.
                    public int compare(BookmarkDefinition b1, BookmarkDefinition b2)
                    {
                        if (b1.toString().equals(b2.toString()))
                        {
                            // If the ids also match, this returns 0 and the set keeps only one of
                            // the two bookmarks.
                            return b1.getId().compareTo(b2.getId());
                        }
                        else
                        {
                            return b1.toString().compareTo(b2.toString());
                        }
                    }
                });
        SortedMap<String, Element> kinds = bookmarkManager
                .getNonSectionBookmarks(bookSet);

        for (BookmarkDefinition bookmark : bookSet)
        {
            Element l_Node = doc.createElement("Node");
            // A group created here takes its image from the first bookmark of that kind in sorted
            // order, so groups appear under the root in the order their kinds first occur.
            Element kindElement = kinds.get(bookmark.getKind());
            if (kindElement == null)
            {
                kindElement = doc.createElement("Node");
                kindElement.setAttribute("name", bookmark.getKind());
                kindElement.setAttribute("image", bookmark.getPicture());
                browser.appendChild(kindElement);
                kinds.put(bookmark.getKind(), kindElement);
            }
            l_Node.setAttribute("link", bookmark.getTarget());
            l_Node.setAttribute("name", bookmark.getLabel());
            l_Node.setAttribute("image", bookmark.getPicture());
            kindElement.appendChild(l_Node);
        }

        // Saved only after every bookmark has been attached.
        saveXmlDocument(doc, modelIndexPath);
    }

}
