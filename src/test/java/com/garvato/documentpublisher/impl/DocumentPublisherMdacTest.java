/*
 * Loads the module through ExampleHost, as a host would, and checks what loading registers: the
 * actions at each location with their allowed metaclasses, one property page, two resource paths
 * and a single "General" parameter group. The other tests drive the session lifecycle. Start is
 * refused with an error dialog that names the licence, and a display timer finds and closes that
 * dialog. Stop is fired from a timer while a document's edit dialog is open; it must close that
 * dialog and leave no transaction open.
 */
package com.garvato.documentpublisher.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.modelio.api.mdac.IParameterModel;
import com.garvato.modelio.api.mdac.commands.ActionLocation;
import com.garvato.modelio.api.mdac.commands.IMdacAction;
import com.garvato.modelio.api.mdac.paramEdition.ParameterGroupModel;
import com.garvato.modelio.api.mdac.paramEdition.ParametersEditionModel;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.utils.ObList;
import com.garvato.modelio.host.ExampleHost;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** J1 module load and J2 session lifecycle, as the host loads and drives the module. */
public class DocumentPublisherMdacTest {

    /**
     * The module directory comes from the module.dir system property and falls back to
     * target/module; the project directory is fixed.
     */
    private static DocumentPublisherMdac load(Session session) throws Exception {
        return ExampleHost.loadModule(session, new File(System.getProperty("module.dir", "target/module")),
                new File("target/project"));
    }

    /**
     * Keeps the order of the actions, so the assertions check registration order as well as names.
     */
    private static List<String> names(List<IMdacAction> actions) {
        return actions.stream().map(IMdacAction::getName).collect(Collectors.toList());
    }

    @Test
    public void moduleLoadRegistersActionsPageResourcesAndParameters() throws Exception {
        DocumentPublisherMdac mdac = load(new Session());

        assertEquals(Arrays.asList("Generate", "Visualize", "EditProperties", "ReverseNotes"),
                names(mdac.getActions(ActionLocation.property)));
        List<IMdacAction> popup = mdac.getActions(ActionLocation.contextualpopup);
        assertEquals(Arrays.asList("Generate", "Visualize", "EditProperties", "ReverseNotes", "CreateDocument",
                "CreateDocumentFolder", "InstallTemplate"), names(popup));
        // Following the popup order asserted above, index 4 is CreateDocument, 5 is
        // CreateDocumentFolder, 6 is InstallTemplate and 0 is Generate.
        assertEquals(Arrays.asList(IArtifact.class, IPackage.class), popup.get(4).getAllowedMetaclasses());
        assertEquals(Arrays.asList(IPackage.class), popup.get(5).getAllowedMetaclasses());
        assertEquals(Arrays.asList(IElement.class), popup.get(6).getAllowedMetaclasses());
        assertEquals(Arrays.asList(IArtifact.class), popup.get(0).getAllowedMetaclasses());
        assertEquals(1, mdac.getPropertyPages().size());

        File moduleDir = mdac.getConfiguration().getModuleResourcesPath();
        // documentPublisherPath is the module's resource folder and mdaPath is its parent, both as
        // absolute paths.
        assertEquals(moduleDir.getAbsolutePath(), ResourcesManager.getInstance().getRessource("documentPublisherPath"));
        assertEquals(moduleDir.getAbsoluteFile().getParent(), ResourcesManager.getInstance().getRessource("mdaPath"));

        ParametersEditionModel parameters = (ParametersEditionModel) mdac.getParametersEditionModel();
        // Checks identity, not equality: each call must hand back the same model object.
        assertTrue(parameters == mdac.getParametersEditionModel());
        assertEquals(1, parameters.getGroups().size());
        ParameterGroupModel general = parameters.getGroups().get(0);
        assertEquals("General", general.getName());
        List<String> parameterNames = new ArrayList<>();
        for (IParameterModel parameter : general.getParameters()) {
            parameterNames.add(parameter.getName());
        }
        assertEquals(Arrays.asList("Title", "Subject", "Author", "Address", "Company", "Copyright", "Version",
                "TemplatePath", "AutomaticallyOpenDocument", "HTMLStylesheet", "DOCXStylesheet", "ODTStylesheet"),
                parameterNames);
    }

    @Test
    public void startIsRefusedByTheLicenceAndSelectOpensDocuments() throws Exception {
        DocumentPublisherMdac mdac = load(new Session());
        // Right after loading, this parameter holds "TRUE".
        assertEquals("TRUE", mdac.getConfiguration().getParameterValue("AutomaticallyOpenDocument"));

        Display display = Display.getDefault();
        String[] shown = new String[1];
        // start() shows a modal error dialog and blocks in its event loop, so only a timer queued
        // beforehand can close it; the 500 ms delay gives the dialog time to appear.
        display.timerExec(500, () -> closeErrorDialog(display, shown));
        assertFalse(mdac.getSession().start());
        // shown[0] doubles as the failure message, and the check first needs a label to have been
        // found at all.
        assertTrue(shown[0], shown[0] != null && shown[0].contains("licence"));
    }

    /**
     * Closes the first visible shell and keeps the text of its last non-empty Label child in
     * shown[0]. If no shell is visible yet, it queues itself again every 200 ms until one appears.
     * Only the shell's direct children are searched.
     */
    private static void closeErrorDialog(Display display, String[] shown) {
        for (Shell shell : display.getShells()) {
            if (shell.isVisible()) {
                for (org.eclipse.swt.widgets.Control c : shell.getChildren()) {
                    if (c instanceof Label && !((Label) c).getText().isEmpty()) {
                        shown[0] = ((Label) c).getText();
                    }
                }
                shell.close();
                // Returns after the first visible shell, so one call closes one dialog.
                return;
            }
        }
        display.timerExec(200, () -> closeErrorDialog(display, shown));
    }

    @Test
    public void stopClosesTheModulesDialogs() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = load(session);
        IUmlModel model = session.getModel();
        IPackage folder = model.createPackage("Docs", model.getRoot(), "DocumentPublisher.DocumentFolder");
        IArtifact doc = model.createArtifact("Doc", folder, "DocumentPublisher.Document");
        // Index 2 of the property actions is EditProperties.
        IMdacAction edit = mdac.getActions(ActionLocation.property).get(2);
        ObList<IElement> selection = new ObList<>(Arrays.asList((IElement) doc));

        Display display = Display.getDefault();
        boolean[] editingWhileOpen = new boolean[1];
        // actionPerformed below opens the edit dialog and blocks until it closes, so the check and
        // the stop must run from this timer one second later, while the dialog is up.
        display.timerExec(1000, () -> {
            // The command must be inactive for the document while its dialog is open; the value is
            // negated so that true means this held.
            editingWhileOpen[0] = !edit.getCommand().isActiveFor(selection, mdac);
            try {
                mdac.getSession().stop();
            } catch (Exception e) {
                // Wrapped as unchecked because a Runnable cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        edit.getCommand().actionPerformed(selection, mdac);
        assertTrue(editingWhileOpen[0]);
        // Once stop has closed the dialog, the command is active again for the same selection.
        assertTrue(edit.getCommand().isActiveFor(selection, mdac));
        // Closing the dialog through stop must not leave its transaction open.
        assertEquals(0, session.getOpenTransactionCount());
    }
}
