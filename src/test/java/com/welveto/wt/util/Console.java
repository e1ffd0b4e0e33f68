/*
 * Redirects both System.out and System.err to one UTF-8 buffer while the code runs. In finally it
 * restores both streams and points Trace back at the original output, even when the code throws.
 * Carriage returns are removed so captured text compares the same on every platform.
 */
package com.welveto.wt.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs code with System.out and System.err going to a buffer, and returns what it printed.
 */
public class Console {
    public interface Code {
        void run() throws Exception;
    }

    public static String capture(Code code) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream print = new PrintStream(buffer, true, "UTF-8");
        System.setOut(print);
        System.setErr(print);
        try {
            code.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
            Trace.Initialize(out, Trace.LEVEL_DEBUG);
        }
        return buffer.toString("UTF-8").replace("\r", "");
    }
}
