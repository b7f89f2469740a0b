package com.garvato.documentpublisher.utils.modelio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.modelio.host.ExampleHost;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J22: once the host has loaded the module, the logger is set up by the module folder's config.log4j.
 * Run in a JVM of its own, since the logger is set up once per process.
 */
public class DocumentPublisherLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host loads the module, then the module and the openxml4j replacement log. */
    public static void main(String[] args) throws Exception {
        ExampleHost.loadModule(new Session(), new File(args[0]), new File(args[1]));
        Logger logger = DocumentPublisherLogger.getInstance();
        logger.debug("probe debug");
        logger.info("probe info");
        Logger.getLogger(DocumentPublisherLogger.OPENXML).debug("probe openxml");
        System.out.println("appenders " + (logger.getAppender("console") != null) + " " + (logger.getAppender("file") != null));
        System.exit(0);
    }

    @Test
    public void loggerIsConfiguredByTheModulesConfigFile() throws Exception {
        File moduleDir = new File(System.getProperty("module.dir", "target/module")).getAbsoluteFile();
        assertTrue(new File(moduleDir, "config.log4j").isFile());
        File out = new File(this.tmp.getRoot(), "out.txt");
        // config.log4j puts the log file in java.io.tmpdir, not in the working folder
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.io.tmpdir=" + this.tmp.getRoot(), "-cp", System.getProperty("java.class.path"),
                getClass().getName(), moduleDir.getPath(), this.tmp.newFolder("project").getPath());
        File work = this.tmp.newFolder("work");
        pb.directory(work).redirectErrorStream(true).redirectOutput(out);
        Process process = pb.start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        String console = new String(Files.readAllBytes(out.toPath()));
        assertEquals(console, 0, process.exitValue());

        // console: INFO and above, message only
        assertTrue(console, console.contains("\nprobe info\n") || console.startsWith("probe info\n"));
        assertFalse(console, console.contains("probe debug") || console.contains("probe openxml"));
        assertTrue(console, console.contains("appenders true true"));
        // file: every level of both loggers, with date, level and location
        File log = new File(this.tmp.getRoot(), DocumentPublisherLogger.LOG_NAME);
        String logged = new String(Files.readAllBytes(log.toPath()));
        assertTrue(logged, logged.matches("(?s).*DEBUG \\[com\\.garvato\\.documentpublisher\\.utils\\.modelio\\.log\\.DocumentPublisherLoggerTest\\.main\\(DocumentPublisherLoggerTest\\.java:\\d+\\)\\] - probe debug.*"));
        assertTrue(logged, logged.contains("INFO  [") && logged.contains("- probe info"));
        assertTrue(logged, logged.contains("- probe openxml"));
        assertFalse(new File(work, DocumentPublisherLogger.LOG_NAME).exists());
    }
}
