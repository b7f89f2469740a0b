/*
 * Reads the rows that the first property page shows for a document by passing update a table that
 * records each row as name=value. It then writes rows back through changeProperty and reads them
 * again. For this document the page gives three rows, summary, description and revision mode. The
 * test checks that each edit lands in its note or tagged value and that no transaction stays open.
 */
package com.garvato.documentpublisher.impl;

import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.propertiesPage.AbstractMdacPropertyPage;
import com.garvato.modelio.api.mdac.propertiesPage.IMdacPropertyTable;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.host.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J15: the property page lists the notes and the revision mode, and writes an edited row back. */
public class PropertyPageTest {

    /**
     * Both overloads record the same form, so a boolean row ends in "=true" or "=false".
     */
    private static List<String> rows(AbstractMdacPropertyPage page, IArtifact doc) {
        List<String> rows = new ArrayList<>();
        page.update(selection(doc), new IMdacPropertyTable() {
            @Override
            public void addProperty(String name, String value) {
                rows.add(name + "=" + value);
            }

            @Override
            public void addProperty(String name, boolean value) {
                rows.add(name + "=" + value);
            }
        });
        return rows;
    }

    @Test
    public void rowsShowAndWriteTheNotesAndTheRevisionMode() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IArtifact doc = ScreenDriver.document(session, session.getModel().getRoot(), "Guide", "ODT",
                ScreenDriver.tempDir());
        AbstractMdacPropertyPage page = mdac.getPropertyPages().get(0);
        ModelUtils.setFirstValueOfNote(doc, "summary", "In short");
        List<String> before = rows(page, doc);
        // The rows here are read by 0-based index, while changeProperty below is called with the
        // 1-based row number: 2 writes the description at index 1 and 3 writes the revision mode
        // at index 2.
        assertEquals(3, before.size());
        assertTrue(before.get(0), before.get(0).endsWith("=In short"));
        assertTrue(before.get(2), before.get(2).endsWith("=false"));

        page.changeProperty(selection(doc), 2, "At length");
        page.changeProperty(selection(doc), 3, "true");
        assertEquals("At length", ModelUtils.getFirstNoteContent(doc, "description"));
        // Setting the row to "true" is expected to add the revisionMode tagged value, which the
        // page then shows as true.
        assertTrue(ModelUtils.hasTaggedValue(doc, "DocumentPublisher.revisionMode"));
        List<String> after = rows(page, doc);
        assertTrue(after.get(1), after.get(1).endsWith("=At length"));
        assertTrue(after.get(2), after.get(2).endsWith("=true"));
        assertEquals(0, session.getOpenTransactionCount());
    }
}
