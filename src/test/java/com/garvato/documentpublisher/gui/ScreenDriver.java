package com.garvato.documentpublisher.gui;

import static org.junit.Assert.assertEquals;

import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.commands.ActionLocation;
import com.garvato.modelio.api.mdac.commands.IMdacAction;
import com.garvato.modelio.api.mdac.commands.IMdacContextualCommand;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.utils.ObList;
import com.garvato.modelio.host.ExampleHost;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.odftoolkit.odfdom.dom.OdfDocumentNamespace;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.simple.TextDocument;
import org.w3c.dom.NodeList;

/**
 * Loads the module as the host does and drives its modal screens: each step waits for a shell of
 * the given title to open and then acts on it from the event loop that screen runs. A job must be
 * over within 30 s: past that, its screens are closed (message boxes by Escape) and the run fails.
 */
public class ScreenDriver {
    private static final long TIMEOUT_MS = 30000;

    private final Display display = Display.getDefault();
    private final List<String> titles = new ArrayList<>();
    private final List<Consumer<Shell>> actions = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();
    private int next;
    private boolean running;
    private long deadline;

    /** The module loaded into the session, its project space a new temporary folder. */
    public static DocumentPublisherMdac load(Session session) throws Exception {
        return ExampleHost.loadModule(session, new File(System.getProperty("module.dir", "target/module")), tempDir());
    }

    /** The command of the action the module registered under that name. */
    public static IMdacContextualCommand command(DocumentPublisherMdac mdac, String name) {
        for (ActionLocation location : ActionLocation.values()) {
            for (IMdacAction action : mdac.getActions(location)) {
                if (action.getName().equals(name)) {
                    return action.getCommand();
                }
            }
        }
        throw new AssertionError("no action " + name);
    }

    public static ObList<IElement> selection(IElement... elements) {
        return new ObList<IElement>(Arrays.asList(elements));
    }

    /** Then acts on the next shell titled so. */
    public ScreenDriver on(String shellTitle, Consumer<Shell> action) {
        titles.add(shellTitle);
        actions.add(action);
        return this;
    }

    /** Runs the job; every step must have run, without failure, by its end. */
    public void run(Runnable job) throws Exception {
        deadline = System.currentTimeMillis() + TIMEOUT_MS;
        running = true;
        display.timerExec(50, this::poll);
        int done;
        try {
            job.run();
        } finally {
            running = false;
            done = next;
            for (Shell shell : display.getShells()) {
                shell.dispose();
            }
        }
        for (Throwable t : failures) {
            throw new AssertionError("step failed", t);
        }
        assertEquals("screens driven", titles.size(), done);
    }

    private void poll() {
        if (!running) {
            return;
        }
        display.timerExec(50, this::poll);
        if (System.currentTimeMillis() > deadline) {
            // a screen nobody drives: closed, native message boxes by their Escape key
            if (next < titles.size()) {
                failures.add(new AssertionError("no shell '" + titles.get(next) + "' opened"));
                next = titles.size();
            } else {
                failures.add(new AssertionError("a screen stayed open"));
            }
            for (Shell shell : display.getShells()) {
                shell.close();
            }
            for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
                Event key = new Event();
                key.type = type;
                key.character = SWT.ESC;
                key.keyCode = SWT.ESC;
                display.post(key);
            }
            deadline = System.currentTimeMillis() + 2000;
            return;
        }
        if (next >= titles.size()) {
            return;
        }
        Shell[] shells = display.getShells();
        for (int i = shells.length - 1; i >= 0; i--) {
            if (shells[i].isVisible() && titles.get(next).equals(shells[i].getText())) {
                // acts from the event loop the screen runs, not from inside its opening
                Shell shell = shells[i];
                Consumer<Shell> action = actions.get(next++);
                display.asyncExec(() -> {
                    try {
                        action.accept(shell);
                    } catch (Throwable t) {
                        failures.add(t);
                        if (!shell.isDisposed()) {
                            shell.close();
                        }
                    }
                });
                return;
            }
        }
    }

    // ---- finding and working the widgets of a screen

    /** The visible widgets of that class under the control, in creation order. */
    public static <T extends Widget> List<T> find(Control root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends Widget> void collect(Control control, Class<T> type, List<T> found) {
        if (!control.getVisible()) {
            return;
        }
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof ToolBar && type == ToolItem.class) {
            for (ToolItem item : ((ToolBar) control).getItems()) {
                found.add(type.cast(item));
            }
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    /** The button labelled so, mnemonics left out. */
    public static Button button(Control root, String label) {
        for (Button b : find(root, Button.class)) {
            if (b.getText().replace("&", "").equals(label)) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Presses a push button, or toggles a check box, as a click does. */
    public static void click(Button button) {
        if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
            button.setSelection(!button.getSelection());
        }
        button.notifyListeners(SWT.Selection, new Event());
    }

    public static void click(ToolItem item) {
        item.notifyListeners(SWT.Selection, new Event());
    }

    /** Types into a field: its text is replaced, then the key is let go. */
    public static void type(Text text, String value) {
        text.setText(value);
        text.notifyListeners(SWT.KeyUp, new Event());
    }

    public static void select(Combo combo, String item) {
        int index = combo.indexOf(item);
        if (index < 0) {
            throw new AssertionError("no item " + item + " in " + Arrays.toString(combo.getItems()));
        }
        combo.select(index);
        combo.notifyListeners(SWT.Selection, new Event());
    }

    /** A new temporary folder. */
    public static File tempDir() throws Exception {
        return Files.createTempDirectory("out").toFile();
    }

    /** Shows the tab of that label and gives its page. */
    public static Control tab(Control root, String label) {
        for (TabFolder folder : find(root, TabFolder.class)) {
            for (TabItem item : folder.getItems()) {
                if (item.getText().equals(label)) {
                    folder.setSelection(item);
                    return item.getControl();
                }
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** A document artifact as the wizard writes it: format, target folder and the shipped template. */
    public static IArtifact document(Session session, INameSpace owner, String name, String format, File targetDir)
            throws Exception {
        IArtifact doc = session.getModel().createArtifact(name, owner, "DocumentPublisher.Document");
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.name", name);
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.targetFile", format);
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.targetDir", targetDir.getPath());
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.template", "Standard");
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.content", "TOC|CONTENT|");
        doc.setFileName(ModelUtils.getFileName(doc));
        return doc;
    }

    /** The level and text of each heading of an .odt, in order. */
    public static List<String> headings(File odt) throws Exception {
        List<String> headings = new ArrayList<>();
        TextDocument out = TextDocument.loadDocument(odt);
        try {
            NodeList ps = out.getContentRoot().getElementsByTagNameNS(OdfDocumentNamespace.TEXT.getUri(), "p");
            for (int i = 0; i < ps.getLength(); i++) {
                String style = ((TextPElement) ps.item(i)).getTextStyleNameAttribute();
                if (style != null && style.startsWith("Heading_20_")) {
                    headings.add(style.substring(11) + " " + ps.item(i).getTextContent());
                }
            }
        } finally {
            out.close();
        }
        return headings;
    }
}
