/*
 * Checks the CreateDocumentFolder command. It must accept a single package and refuse both a
 * two-element selection and an attribute. It is then run twice on the same package. Each run adds
 * a stereotyped folder package after the existing members and commits one "Create a document"
 * transaction. The first folder is expected as "Documents" and the second as "Documents2",
 * skipping the name that a class already holds.
 */
package com.garvato.documentpublisher.impl.commands;

import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.uml.statik.IAttribute;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.host.model.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** J3: the CreateDocumentFolder action adds a document folder under the package, named so that no name is taken twice. */
public class CreateDocumentFolderTest {

    @Test
    public void makesADocumentFolderWithANameNotYetTaken() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IPackage sales = session.create(IPackage.class, "Sales", session.getModel().getRoot());
        // Takes "Documents1", so the second folder must be named Documents2 instead.
        session.create(IClass.class, "Documents1", sales);
        IMdacContextualCommand command = ScreenDriver.command(mdac, "CreateDocumentFolder");
        assertTrue(command.accept(selection(sales), mdac));
        assertFalse(command.accept(selection(sales, session.getModel().getRoot()), mdac));
        // The attribute is created on the class, which is the first owned element of Sales.
        assertFalse(command.accept(selection(session.create(IAttribute.class, "size", sales.getOwnedElement().get(0))), mdac));

        command.actionPerformed(selection(sales), mdac);
        command.actionPerformed(selection(sales), mdac);

        List<String> names = new ArrayList<>();
        for (IModelTree owned : sales.getOwnedElement()) {
            // The suffix marks stereotyped members, so the list shows name and kind in owned
            // order.
            names.add(owned.getName() + (owned.isStereotyped("DocumentPublisher.DocumentFolder") ? " folder" : ""));
        }
        assertEquals(Arrays.asList("Documents1", "Documents folder", "Documents2 folder"), names);
        // The second folder must be a real package, not only stereotyped.
        assertTrue(sales.getOwnedElement().get(2) instanceof IPackage);
        assertEquals(0, session.getOpenTransactionCount());
        assertEquals(Arrays.asList("Create a document", "Create a document"), session.getCommittedTransactions());
    }
}
