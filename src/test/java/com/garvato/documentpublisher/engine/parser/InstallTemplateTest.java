/*
 * Checks template installation twice: through the peer's installTemplate, and through the install
 * entry of the Document dialog's generation page, whose native file dialog is driven by posted key
 * events. It copies the module folder named by the module.dir property into a temporary folder,
 * moves the template jar out of the copy so the template folder starts empty, and loads the module
 * from there. names asks TemplateLoader for the current templates and closes each template's class
 * loader after reading its name. Each install is checked by the folder listing, the copied bytes
 * and the listed names.
 */
package com.garvato.documentpublisher.engine.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.garvato.documentpublisher.gui.ScreenDriver.button;
import static com.garvato.documentpublisher.gui.ScreenDriver.click;
import static com.garvato.documentpublisher.gui.ScreenDriver.find;
import static com.garvato.documentpublisher.gui.ScreenDriver.select;
import static com.garvato.documentpublisher.gui.ScreenDriver.tab;

import com.garvato.documentpublisher.api.IDocumentPublisherPeerMdac;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.host.ExampleHost;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J14: the peer, and the generation page's install entry with its file dialog, copy a template jar into
 * the module's template folder, where TemplateLoader lists it; a jar without a template is refused, a
 * cancelled file dialog adds nothing.
 */
public class InstallTemplateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aTemplateJarIsCopiedIntoTheTemplateFolderAndListed() throws Exception {
        // a copy of the module folder, its template folder emptied; the shipped template set apart
        Path module = this.tmp.newFolder("module").toPath();
        // copyTree returns the template jar it found in the copy; moving it out below empties the
        // template folder and keeps the jar as the file to install.
        Path shipped = copyTree(new File(System.getProperty("module.dir")).toPath(), module);
        File templates = module.resolve("res/templates/en").toFile();
        File jar = this.tmp.newFile("standard.jar");
        // REPLACE_EXISTING is needed because newFile already created an empty standard.jar.
        Files.move(shipped, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Session session = new Session();
        // The module loads from the copy, so installs land in this temporary template folder and
        // leave the source tree alone.
        DocumentPublisherMdac mdac = ExampleHost.loadModule(session, module.toFile(), this.tmp.newFolder("project"));
        IDocumentPublisherPeerMdac peer = mdac.getPeerMdac();
        // No names means the template folder is empty before any install.
        assertEquals(0, names().size());

        File empty = this.tmp.newFile("empty.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(empty))) {
            out.putNextEntry(new JarEntry("readme.txt"));
            out.write("no template here".getBytes());
        }
        // A jar whose only entry is a text file holds no template and is refused.
        assertFalse(peer.installTemplate(empty));
        // a template folder that cannot be made: the copy fails, and the install says so
        String templatePath = mdac.getConfiguration().getParameterValue("TemplatePath");
        // The original TemplatePath is kept and restored afterwards, so the successful install
        // below uses the real folder.
        mdac.getConfiguration().setParameterValue("TemplatePath", new File(empty, "templates").getPath());
        assertFalse(peer.installTemplate(jar));
        mdac.getConfiguration().setParameterValue("TemplatePath", templatePath);
        assertTrue(peer.installTemplate(jar));

        // Only the jar appears; the refused and failed installs left nothing behind.
        assertArrayEquals(new String[] {"standard.jar" }, templates.list());
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(templates, "standard.jar").toPath()));
        assertEquals(List.of("Standard"), names());

        // the generation page's last template entry: a file dialog, where a person types the jar's path
        File other = this.tmp.newFile("other.jar");
        // A second copy under another name, so the dialog install adds other.jar next to
        // standard.jar.
        Files.copy(jar.toPath(), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
        IArtifact doc = ScreenDriver.document(session, session.getModel().getRoot(), "Guide", "HTML", this.tmp.getRoot());
        List<String> items = new ArrayList<>();
        new ScreenDriver().on("Document", dialog -> {
            // The second combo of the Generation tab is the template choice.
            Combo template = find(tab(dialog, "Generation"), Combo.class).get(1);
            // the file dialog opens over the active shell: the screen has been clicked before
            long end = System.currentTimeMillis() + 5000;
            // This loops for up to 5 seconds, pumping events, until the dialog is the active
            // shell, since posted keys go to whatever window is active.
            while (dialog.getDisplay().getActiveShell() != dialog && System.currentTimeMillis() < end) {
                dialog.forceActive();
                dialog.getDisplay().readAndDispatch();
            }
            // The keys are queued on timers first, because the selection below opens the modal
            // file dialog and does not return until it closes.
            typeInFileDialog(dialog.getDisplay(), other.getPath());
            select(template, "Install a template...");
            items.addAll(Arrays.asList(template.getItems()));
            items.add(template.getText());
            // the entry again, the file dialog cancelled: no template is added nor selected
            dialog.getDisplay().timerExec(1500, () -> key(dialog.getDisplay(), SWT.ESC));
            select(template, "Install a template...");
            items.add(template.getItemCount() + " items, '" + template.getText() + "', info "
                    + find(tab(dialog, "Generation"), Button.class).get(2).getEnabled());
            // Cancel closes the dialog and ends the step, so the command started below can return.
            click(button(dialog, "Cancel"));
        }).run(() -> ScreenDriver.command(mdac, "EditProperties").actionPerformed(ScreenDriver.selection(doc), mdac));
        // Both jars report the name Standard, so the items hold it twice; after the cancel the
        // text is empty and the tab's third button is disabled.
        assertEquals(List.of("Standard", "Install a template...", "Standard", "Standard", "3 items, '', info false"), items);
        // The dialog install copied other.jar byte for byte beside standard.jar.
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(templates, "other.jar").toPath()));
    }

    /** In a while, Ctrl+L, the path and Enter, as keys pressed on the desktop (the file dialog is native). */
    private static void typeInFileDialog(Display display, String path) {
        // The timers allow 1.5 s for the dialog to open, 1 s after Ctrl+L before typing, and 1.5 s
        // before Enter; each runs on the display thread inside the dialog's event loop.
        display.timerExec(1500, () -> {
            key(display, SWT.KeyDown, SWT.CTRL);
            key(display, 'l');
            key(display, SWT.KeyUp, SWT.CTRL);
            display.timerExec(1000, () -> {
                for (char c : path.toCharArray()) {
                    key(display, c);
                }
                display.timerExec(1500, () -> key(display, SWT.CR));
            });
        });
    }

    private static void key(Display display, char c) {
        key(display, SWT.KeyDown, c);
        key(display, SWT.KeyUp, c);
    }

    private static void key(Display display, int type, int key) {
        Event e = new Event();
        e.type = type;
        // Only Ctrl, Enter and Escape get a keyCode; every other key is posted by its character
        // alone.
        if (key == SWT.CTRL || key == SWT.CR || key == SWT.ESC) {
            e.keyCode = key;
        }
        // Ctrl has no character, and every other key is cast to a char, so the path is posted
        // character by character as typed.
        e.character = key == SWT.CTRL ? 0 : (char) key;
        display.post(e);
    }

    private static List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        // Each template is expected to come from its own URLClassLoader, which is closed once its
        // name is read.
        for (ITemplate t : new TemplateLoader().getTemplates()) {
            names.add(t.getTemplateName());
            ((URLClassLoader) t.getClass().getClassLoader()).close();
        }
        return names;
    }

    /** Copies the module folder; gives the template jar of the copy. */
    private static Path copyTree(Path from, Path to) throws Exception {
        Path jar = null;
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                // The path's place under from is rebuilt under to.
                Path q = to.resolve(from.relativize(p).toString());
                // Files.walk gives each folder before its contents, so every folder exists before
                // its files are copied into it.
                if (Files.isDirectory(p)) {
                    Files.createDirectories(q);
                } else {
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
                    // Path.endsWith compares whole name elements, so only jars directly in
                    // res/templates/en count; if there are several, the last one walked is
                    // returned.
                    if (q.toString().endsWith(".jar") && q.getParent().endsWith("res/templates/en")) {
                        jar = q;
                    }
                }
            }
        }
        return jar;
    }
}
