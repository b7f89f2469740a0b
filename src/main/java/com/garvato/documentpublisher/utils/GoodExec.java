/*
 * Starts an external process and blocks until it exits, returning its exit code. Two
 * OutputRedirector threads drain the child's error and output streams, so a child writing to them
 * is not stalled by full pipes.
 */
package com.garvato.documentpublisher.utils;

import java.io.IOException;

@Deprecated
public class GoodExec {

    public static int exec(String arg) throws InterruptedException, IOException {
        Runtime rt = Runtime.getRuntime();

        Process proc = rt.exec(arg);
        OutputRedirector error = new OutputRedirector(proc.getErrorStream(),
                true);

        OutputRedirector output = new OutputRedirector(proc.getInputStream(),
                false);

        error.start();
        output.start();
        return proc.waitFor();

    }

    /**
     * Runs the arguments through cmd.exe /C; an empty array returns 1 without starting anything.
     */
    public static int exec(String[] args) throws InterruptedException, IOException {
        if (args.length < 1) {
            return 1;
        }

        String[] cmd = new String[2 + args.length];
        cmd[0] = "cmd.exe";
        cmd[1] = "/C";

        // Each space becomes quote-space-quote, so C:\My Docs\a.doc is passed as C:\My"
        // "Docs\a.doc.
        cmd[2] = args[0].replace(" ", "\" \"");
        for (int i = 1; i < args.length; i++) {
            cmd[2 + i] = args[i].replace(" ", "\" \"");
        }

        Runtime rt = Runtime.getRuntime();

        Process proc = rt.exec(cmd);

        OutputRedirector error = new OutputRedirector(proc.getErrorStream(),
                true);

        OutputRedirector output = new OutputRedirector(proc.getInputStream(),
                false);

        error.start();
        output.start();

        // The redirector threads are started before waiting, so output is consumed while the
        // process runs.
        return proc.waitFor();
    }

}
