package com.garvato.documentpublisher.engine.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.documentpublisher.api.IDocumentPublisherPeerMdac;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.modelio.host.ExampleHost;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J14: the peer installs a template jar into the module's template folder; a jar without a template is refused. */
public class InstallTemplateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aTemplateJarIsCopiedIntoTheTemplateFolderAndListed() throws Exception {
        // a copy of the module folder, its template folder emptied; the shipped template set apart
        Path module = this.tmp.newFolder("module").toPath();
        Path shipped = Paths.copyTree(new File(System.getProperty("module.dir")).toPath(), module);
        File templates = module.resolve("res/templates/en").toFile();
        File jar = this.tmp.newFile("standard.jar");
        Files.move(shipped, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        IDocumentPublisherPeerMdac peer = ExampleHost.loadModule(new Session(), module.toFile(),
                this.tmp.newFolder("project")).getPeerMdac();
        assertEquals(0, names().size());

        File empty = this.tmp.newFile("empty.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(empty))) {
            out.putNextEntry(new JarEntry("readme.txt"));
            out.write("no template here".getBytes());
        }
        assertFalse(peer.installTemplate(empty));
        assertTrue(peer.installTemplate(jar));

        assertArrayEquals(new String[] {"standard.jar" }, templates.list());
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(templates, "standard.jar").toPath()));
        assertEquals(List.of("Standard"), names());
    }

    private static List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        for (ITemplate t : new TemplateLoader().getTemplates()) {
            names.add(t.getTemplateName());
            ((URLClassLoader) t.getClass().getClassLoader()).close();
        }
        return names;
    }

    /** Copies the module folder; gives the template jar of the copy. */
    private static final class Paths {
        static Path copyTree(Path from, Path to) throws Exception {
            Path jar = null;
            try (Stream<Path> all = Files.walk(from)) {
                for (Path p : (Iterable<Path>) all::iterator) {
                    Path q = to.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(q);
                    } else {
                        Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
                        if (q.toString().endsWith(".jar") && q.getParent().endsWith("res/templates/en")) {
                            jar = q;
                        }
                    }
                }
            }
            return jar;
        }
    }
}
