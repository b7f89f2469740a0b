package com.garvato.documentpublisher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** J20: GoodExec runs the command, drains both of its streams while it runs and gives its exit code. */
@SuppressWarnings("deprecation")
public class GoodExecTest {

    @Test
    public void runsTheCommandDrainingItsStreamsAndGivesItsExitCode() throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream copiedOut = new ByteArrayOutputStream();
        ByteArrayOutputStream copiedErr = new ByteArrayOutputStream();
        System.setOut(new PrintStream(copiedOut, true));
        System.setErr(new PrintStream(copiedErr, true));
        int big;
        int failed;
        try {
            // far more than a pipe holds: the child ends only if its output is read meanwhile
            big = GoodExec.exec("seq 1 100000");
            failed = GoodExec.exec("ls /no/such/file");
            long deadline = System.currentTimeMillis() + 10000;
            while ((copiedOut.size() < 588895 || copiedErr.size() == 0) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals(0, big);
        assertEquals(2, failed);
        assertEquals(588895, copiedOut.size());
        assertTrue(copiedOut.toString().endsWith("\n99999\n100000\n"));
        assertTrue(copiedErr.toString(), copiedErr.toString().contains("/no/such/file"));
        assertEquals(1, GoodExec.exec(new String[0]));
    }
}
