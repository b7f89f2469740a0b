/*
 * Hands a file or a URL to the desktop's opener, which shows it in the application the desktop
 * associates with it: xdg-open, open on macOS, the URL handler of Windows. A missing opener or an
 * opener that fails raises an exception for the caller to report.
 */
package com.garvato.documentpublisher.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class BareBonesBrowserLaunch {
    /**
     * An opener still running after this delay is taken as launched.
     */
    private static final long LAUNCH_WAIT_SECONDS = 5;

    private BareBonesBrowserLaunch() {
    }

    public static void openURL(String url) throws IOException, InterruptedException {
        String os = System.getProperty("os.name", "").toLowerCase();
        String[] command;
        if (os.startsWith("windows")) {
            command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
        } else if (os.startsWith("mac")) {
            command = new String[] { "open", url };
        } else {
            command = new String[] { "xdg-open", url };
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        new OutputRedirector(process.getInputStream(), false).start();
        // The opener may wait for the viewer it launched: only a quick failure is an error.
        if (process.waitFor(LAUNCH_WAIT_SECONDS, TimeUnit.SECONDS) && process.exitValue() != 0) {
            throw new IOException(command[0] + " could not open " + url + " (exit code " + process.exitValue() + ")");
        }
    }
}
