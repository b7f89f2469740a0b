/*
 * Builds a small model in a fresh session, makes it an HTML document with every content flag and
 * one revision, and checks that its template comes from a jar of the module's template folder that
 * the test class path cannot see. It then runs the Generate command and reads the written pages:
 * the redirect, the sections, the table of tables, the revisions, the links, the model index and
 * the opener log. Last, it activates the same template by name through the peer. A second test
 * drives HtmlDoc directly to check that a table nested in a cell keeps the outer table open.
 */
package com.garvato.documentpublisher.engine.generation.html;

import static com.garvato.documentpublisher.gui.ScreenDriver.selection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.engine.parser.TemplateLoader;
import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J6: Generate on a document whose format is HTML writes a browsable publication with its model
 * index; issue 8: the template it runs is the jar of the module's template folder, and the peer
 * activates it by name.
 */
public class GenerateHtmlTest {

    /**
     * Group 1 keeps the link up to its first '#' or '?': "page.html#_x" gives "page.html", and
     * "#top" gives an empty path, which brokenLinks skips.
     */
    private static final Pattern LINK = Pattern.compile("(?:href|src)=\"([^\"#?]*)[^\"]*\"");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generateWritesTheHtmlPublicationWithTheTemplateOfTheModuleFolder() throws Exception {
        Session session = new Session();
        DocumentPublisherMdac mdac = ScreenDriver.load(session);
        IUmlModel model = session.getModel();
        IPackage sales = session.create(IPackage.class, "Sales", model.getRoot());
        IClass shop = session.create(IClass.class, "Shop", sales);
        IClass stock = session.create(IClass.class, "Stock", sales);
        model.createNote("description", sales, "What is sold.");
        model.createNote("description", shop, "Sells things.");
        IPackage folder = model.createPackage("Docs", model.getRoot(), "DocumentPublisher.DocumentFolder");
        IArtifact doc = ScreenDriver.document(session, folder, "Guide", "HTML", this.tmp.getRoot());
        // TOT and REV make writeFrontMatter append the table of tables and the revision table that
        // the later assertions read from tableoftables.html and revisions.html; CONTENT makes the
        // element sections.
        ModelUtils.setFirstValueOfTag(doc, "DocumentPublisher.content", "TOC|TOT|TOF|REV|CONTENT|");
        // One pipe-delimited revision row ended by the platform line separator; only its name and
        // description fields are checked later.
        ModelUtils.setFirstValueOfNote(doc, "DocumentPublisher.revisionHistory",
                "|1.0|2024-01-02|Jane|First issue|" + System.lineSeparator());
        // These three elements become the artifacts that the template writes one section for each,
        // in this order.
        ModelUtils.setManifestations(doc, new ArrayList<IModelElement>(Arrays.asList(sales, shop, stock)));

        // issue 8: the document's template is the jar of module.dir/res/templates/en, in a loader of its own
        ITemplate template = new TemplateLoader().getTemplate(doc);
        assertEquals("Standard", template.getTemplateName());
        File jarDir = new File(System.getProperty("module.dir", "target/module"), "res/templates/en");
        // The cast fails if the template came from another kind of loader. try-with-resources
        // closes the loader once the single URL is checked. The parent folders are compared
        // canonically because module.dir may be a relative path.
        try (URLClassLoader loader = (URLClassLoader) template.getClass().getClassLoader()) {
            URL[] urls = loader.getURLs();
            assertEquals(1, urls.length);
            File jar = new File(urls[0].toURI());
            assertTrue(jar.getName().endsWith(".jar") && jar.isFile());
            assertEquals(jarDir.getCanonicalFile(), jar.getParentFile().getCanonicalFile());
        }
        try {
            // Class.forName resolves through the test's own loader, so it succeeds only if the
            // template class is also on the shared class path.
            Class.forName(template.getClass().getName());
            fail("the template is on the module's classpath");
        } catch (ClassNotFoundException expected) {
            // only the template folder holds it
        }

        // Runs the Generate command on the selected document as the screen would; everything below
        // reads what it wrote under the temporary folder.
        new ScreenDriver().run(() -> ScreenDriver.command(mdac, "Generate").actionPerformed(selection(doc), mdac));

        File dir = new File(this.tmp.getRoot(), "Guide");
        // The top-level Guide.html only points on to Guide/index.html; the publication's pages sit
        // in the Guide folder.
        assertTrue(read(new File(this.tmp.getRoot(), "Guide.html")).contains("URL=Guide/index.html"));
        String index = read(new File(dir, "index.html"));
        assertTrue(index, index.contains("Sales") && index.contains("Shop"));
        List<String> pages = new ArrayList<>();
        for (File f : dir.listFiles()) {
            // Section pages are the ones whose name starts with digits, such as "1.html";
            // index.html and the table pages do not match.
            if (f.getName().matches("\\d+.*\\.html")) {
                pages.add(read(f));
            }
        }
        assertTrue(pages.stream().anyMatch(p -> p.contains("Sales") && p.contains("What is sold.")));
        assertTrue(pages.stream().anyMatch(p -> p.contains("Shop") && p.contains("Sells things.")));
        assertTrue(read(new File(dir, "tableoftables.html")).contains("Elements owned by Sales"));
        String revisions = read(new File(dir, "revisions.html"));
        assertTrue(revisions, revisions.contains("Jane") && revisions.contains("First issue"));
        // Comparing with an empty list makes a failure print every broken "page -> link" pair.
        assertEquals(Collections.emptyList(), brokenLinks(dir));
        // the model index, linked from the index page: each element under its kind, linked to its anchor
        assertTrue(index.contains("href=\"modelindex.html\""));
        Map<String, List<String>> kinds = new HashMap<>();
        // Group 1 is the kind word and group 2 is that kind's items up to the first closing </ul>.
        Matcher kind = Pattern.compile("<li class=\"section\">(\\w+)<ul>(.*?)</ul>").matcher(read(new File(dir, "modelindex.html")));
        while (kind.find()) {
            List<String> entries = new ArrayList<>();
            Matcher entry = Pattern.compile("<a href=\"([^\"#]+)#([^\"]+)\">([^<]*)</a>").matcher(kind.group(2));
            while (entry.find()) {
                // Each entry's target page must hold the named anchor that the link's fragment
                // points to, so every index link lands on its element.
                assertTrue(entry.group(0), read(new File(dir, entry.group(1))).contains("<a name=\"" + entry.group(2) + "\">"));
                entries.add(entry.group(3));
            }
            kinds.put(kind.group(1), entries);
        }
        // Sales is the only Package entry, and Shop and Stock are the Class entries in that order.
        assertEquals(Arrays.asList("Sales"), kinds.get("Package"));
        assertEquals(Arrays.asList("Shop", "Stock"), kinds.get("Class"));
        // OPENER_LOG names a file that must record the generated file name handed to the opener;
        // if the variable is unset, new File(null) throws a NullPointerException.
        assertTrue(read(new File(System.getenv("OPENER_LOG"))).contains(ModelUtils.getFileName(doc)));

        // J16 / issue 8: the peer finds the template by name, a parameter reaches the output
        File peerOut = new File(this.tmp.getRoot(), "peer/Peer.html");
        peerOut.getParentFile().mkdirs();
        // Arguments in order: the template name, the stylesheet as template file, the output path,
        // only Shop as artifact, the HTML target, and a Title parameter value; the pages are read
        // back from the peer/Peer folder.
        mdac.getPeerMdac().activateTemplate("Standard",
                new File(System.getProperty("module.dir", "target/module"), "res/stylesheets/DocumentPublisher.css").getPath(),
                peerOut.getPath(), new ArrayList<IModelElement>(Arrays.asList(shop)), ITemplate.Target.HTML,
                Collections.singletonMap("Title", "Peer title"));
        StringBuilder all = new StringBuilder();
        for (File f : new File(peerOut.getParentFile(), "Peer").listFiles()) {
            if (f.getName().endsWith(".html")) {
                all.append(read(f));
            }
        }
        // Concatenating every page means the title and Shop's note may sit on any of them.
        assertTrue(all.toString(), all.indexOf("Peer title") >= 0 && all.indexOf("Sells things.") >= 0);
    }

    @Test
    public void aTableInsideACellLeavesTheOuterTableOpen() throws Exception {
        ScreenDriver.load(new Session());
        HtmlDoc html = new HtmlDoc();
        File page = new File(this.tmp.getRoot(), "nested.html");
        html.createDocument(page.getPath(), System.getProperty("module.dir") + "/res/stylesheets/DocumentPublisher.css", false);
        // The outer table has two columns; cell 0 holds a one-column inner table and cell 1 holds
        // "outer".
        html.createTable(2, true, false, Styles.table.TrameclaireAccent1, Styles.Alignment.LEFT);
        html.createTableCell(0);
        html.createTable(1, true, false, Styles.table.TrameclaireAccent1, Styles.Alignment.LEFT);
        html.createTableCell(0);
        html.createParagraph("inner", Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
        html.appendParagraph();
        html.appendTableCell(0);
        html.appendTable(true, "");
        html.appendTableCell(0);
        html.createTableCell(1);
        html.createParagraph("outer", Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
        html.appendParagraph();
        html.appendTableCell(1);
        html.appendTable(true, "");
        html.closeDocument(page.getPath());
        // Removing all whitespace lets '.' in the pattern match across what were line breaks,
        // whatever the writer's indentation.
        String text = read(page).replaceAll("\\s+", "");
        // The order required is outer open, inner open, "inner", inner close, "outer", outer
        // close; "outer" after the first </table> proves the inner close did not end the outer
        // table.
        assertTrue(text, text.matches(".*<table[^>]*>.*<table[^>]*>.*inner.*</table>.*outer.*</table>.*"));
    }

    /** Every relative href/src of the pages under dir that names no existing file. */
    private static List<String> brokenLinks(File dir) throws Exception {
        // Recurses into subfolders and resolves each link against the folder of its page; empty
        // links and ones with a scheme, such as "http:", are skipped.
        List<String> broken = new ArrayList<>();
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                broken.addAll(brokenLinks(f));
            } else if (f.getName().endsWith(".html")) {
                Matcher m = LINK.matcher(read(f));
                while (m.find()) {
                    String link = m.group(1);
                    if (!link.isEmpty() && !link.matches("[a-z]+:.*") && !new File(dir, link).exists()) {
                        broken.add(f.getName() + " -> " + link);
                    }
                }
            }
        }
        return broken;
    }

    private static String read(File f) throws Exception {
        // Pages are read as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
