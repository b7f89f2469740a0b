/*
 * Runs OdfTest.main in a separate JVM, inside a temporary working folder that holds its three
 * inputs under the folder it names, and checks the ODF text document it writes. The child's PATH
 * starts with src/test/bin and OPENER_LOG names a file, so whatever opener the program starts
 * records the path it was given there instead of showing a window. After the process ends, the
 * test reads the merged console output, the opener log and the written HelloWorld.odt with the ODF
 * toolkit.
 */
package com.garvato.documentpublisher.engine.generation.odf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.simple.Document;
import org.odftoolkit.simple.TextDocument;

/** J21: OdfTest.main, run as a program with its inputs at the path it names, writes HelloWorld.odt. */
public class OdfTestProgramTest {

    /** The folder OdfTest.main names; on this machine it is relative to the working folder. */
    private static final String FOLDER = "H:/sirius/projects/modelio/new_DocumentPublisher/test";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainWritesHelloWorldFromItsInputs() throws Exception {
        // FOLDER is resolved under the temporary root, which is also the child's working folder,
        // so both sides name the same place.
        File folder = new File(this.tmp.getRoot(), FOLDER);
        // mkdirs returns false when nothing was created, so this also proves the temporary root
        // started empty.
        assertTrue(folder.mkdirs());
        for (String input : new String[] { "Modern.odt", "testTable.odt", "logo.png" }) {
            // Each input comes from the test resources under /odf; a missing resource gives a null
            // stream and Files.copy then throws.
            try (InputStream in = getClass().getResourceAsStream("/odf/" + input)) {
                Files.copy(in, new File(folder, input).toPath());
            }
        }
        File opened = new File(this.tmp.getRoot(), "opened.txt");
        // The child runs the same java binary with this test's class path, so OdfTest and the ODF
        // toolkit resolve just as they do here.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), OdfTest.class.getName());
        // Standard error is merged into out.txt, so the assertion messages below show everything
        // the program printed.
        pb.directory(this.tmp.getRoot()).redirectErrorStream(true).redirectOutput(new File(this.tmp.getRoot(), "out.txt"));
        // no desktop: the recording opener stands first on the PATH
        pb.environment().remove("DISPLAY");
        pb.environment().put("PATH", new File("src/test/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        pb.environment().put("OPENER_LOG", opened.getPath());
        Process process = pb.start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        String output = new String(Files.readAllBytes(new File(this.tmp.getRoot(), "out.txt").toPath()));
        // The captured output is the failure message, so a non-zero exit shows what the program
        // printed.
        assertEquals(output, 0, process.exitValue());

        File hello = new File(folder, "HelloWorld.odt");
        assertTrue(output, output.contains("Generation done : " + FOLDER + "/HelloWorld.odt") && hello.isFile());
        // trim drops any trailing line break the recording opener writes after the path.
        assertEquals(FOLDER + "/HelloWorld.odt", new String(Files.readAllBytes(opened.toPath())).trim());
        TextDocument doc = TextDocument.loadDocument(hello);
        try {
            assertTrue(doc.getContentRoot().getTextContent().contains("Very Simple ODF!"));
            assertEquals(2, doc.getTableList().size());
            assertTrue(doc.getPackage().contains("Pictures/logo.png"));
            Document embedded = doc.getEmbeddedDocument("Embedded/testTable.odt");
            assertTrue(embedded != null && embedded.getTableList().size() > 0);
        } finally {
            // Closing in finally releases the loaded package even when an assertion above fails.
            doc.close();
        }
    }
}
