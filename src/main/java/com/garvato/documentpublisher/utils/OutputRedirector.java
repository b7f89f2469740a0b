/*
 * Thread copying a child process's stream, as it comes, to the standard error stream or to the
 * standard output, so that the child never stalls on a full pipe. It ends with the stream.
 */
package com.garvato.documentpublisher.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class OutputRedirector extends Thread {
    private InputStream input;

    private boolean error;

    /**
     * @param input the child's stream
     * @param error true to copy it to the standard error stream, false to the standard output
     */
    public OutputRedirector(InputStream input, boolean error) {
        this.input = input;
        this.error = error;
        setDaemon(true);
    }

    @Override
    public void run() {
        PrintStream output = this.error ? System.err : System.out;
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = this.input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                output.flush();
            }
        } catch (IOException e) {
            // The child closed its stream: nothing more to copy.
        } finally {
            try {
                this.input.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
