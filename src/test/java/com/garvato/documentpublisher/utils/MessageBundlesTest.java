/*
 * Scans the module's main Java sources for getString calls with literal keys on Messages and
 * DocumentPublisherMessages, and looks each key up in the matching class. A missing key comes back
 * wrapped in exclamation marks. Keys built at run time are checked by passing every enum value
 * through the two label providers. The default stylesheet values are expanded and checked as
 * existing files, and a last test checks placeholder filling and the missing-key answer.
 */
package com.garvato.documentpublisher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.generation.StylesLabelProvider;
import com.garvato.documentpublisher.gui.swt.models.labelProvider.DocumentContentLabelProvider;
import com.garvato.documentpublisher.i18n.Messages;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/** Every key the code asks of the two message classes is in its bundle; arguments fill placeholders. */
public class MessageBundlesTest {

    /**
     * Group 1 is the class and group 2 the literal key with its escapes. The literal must be
     * followed by a comma or the closing parenthesis, so Messages.getString("a." + x) is skipped.
     * The leading word boundary stops Messages from matching inside DocumentPublisherMessages.
     */
    private static final Pattern CALL = Pattern.compile(
            "\\b(DocumentPublisherMessages|Messages)\\s*\\.\\s*getString\\s*\\(\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*[,)]");

    /**
     * true asks Messages, false asks DocumentPublisherMessages.
     */
    private static String text(boolean i18n, String key) {
        return i18n ? Messages.getString(key) : DocumentPublisherMessages.getString(key);
    }

    @Test
    public void literalKeysOfTheSourcesAreInTheirBundle() throws IOException {
        List<String> missing = new ArrayList<>();
        int calls = 0;
        // the module's sources and the template's
        try (Stream<Path> files = Files.walk(Paths.get("src"))) {
            // Path.startsWith compares whole name elements, so only src/test and the paths below
            // it are left out; the method reference casts the stream to Iterable for the for loop.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java")
                    && !p.startsWith(Paths.get("src", "test")))::iterator) {
                Matcher m = CALL.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) {
                    calls++;
                    // A leading ! marks a missing key, as the !no.such.key! check below shows; the
                    // key is looked up as written in the source, escapes included.
                    if (text(m.group(1).equals("Messages"), m.group(2)).startsWith("!")) {
                        missing.add(m.group(1) + ": " + m.group(2) + " (" + file.getFileName() + ")");
                    }
                }
            }
        }
        // Guards against a pattern or path that silently matches nothing and would then pass with
        // no misses.
        assertTrue("the scan found the calls", calls > 250);
        // Comparing with an empty list makes a failure print every missing key together with its
        // file.
        assertEquals("keys missing from the bundles", new ArrayList<String>(), missing);
    }

    @Test
    public void keysBuiltAtRunTimeAreInTheirBundle() {
        StylesLabelProvider styles = new StylesLabelProvider();
        Object[][] kinds = { Styles.Alignment.values(), Styles.caption.values(), Styles.character.values(),
                Styles.list.values(), Styles.paragraph.values(), Styles.section.values(), Styles.table.values() };
        for (Object[] kind : kinds) {
            for (Object style : kind) {
                // Each value of each style enum must have a label.
                String label = styles.getText(style);
                assertFalse(style.getClass().getSimpleName() + "." + style, label.startsWith("!"));
            }
        }
        DocumentContentLabelProvider contents = new DocumentContentLabelProvider();
        for (ITemplate.DocumentContent content : ITemplate.DocumentContent.values()) {
            String label = contents.getText(content);
            assertFalse(content.toString(), label.isEmpty() || label.startsWith("!"));
        }
    }

    @Test
    public void defaultStylesheetsAreShippedInTheModuleFolder() {
        String moduleDir = System.getProperty("module.dir", "target/module");
        // The module path is set before expanding, and each expanded value must name an existing
        // file.
        ResourcesManager.getInstance().setRessource("documentPublisherPath", new File(moduleDir).getAbsolutePath());
        for (String format : new String[] { "openXML", "odt", "html" }) {
            String value = DocumentPublisherMessages.getString("documentPublisher.stylesheets." + format);
            assertTrue(value, value.startsWith("$MODULE_DIR/res/stylesheets/"));
            assertTrue(value, new File(ResourcesManager.getInstance().expandMacros(value)).isFile());
        }
    }

    @Test
    public void argumentsFillThePlaceholders() {
        assertEquals("No valid licence was found for the module: X",
                Messages.getString("Mdac.start.module", "X"));
        String message = new TemplateNodeException("node", "tpl", "it's broken").getMessage();
        // The node name, template name and message must appear in that order, with the apostrophe
        // kept.
        assertTrue(message, message.matches(".*node.*tpl.*it's broken.*"));
        // A missing key gives !key! even when arguments are passed.
        assertEquals("!no.such.key!", DocumentPublisherMessages.getString("no.such.key", "a"));
        // a parameter without a label keeps its name
        assertEquals("Unlabelled", new TemplateParameter("Unlabelled", "", "").getLabel());
    }
}
