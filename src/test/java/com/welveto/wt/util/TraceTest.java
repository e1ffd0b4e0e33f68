/*
 * Checks what Trace writes at each level, and that TraceOutputStream copies console output to a
 * file. It also checks what Trace.main prints. Console.capture swaps System.out for a buffer, and
 * each run reinitializes Trace on that buffer so the output can be compared as text.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;
import java.util.Vector;

import oracle.jbo.MemoryViewObject;

import org.junit.Test;

public class TraceTest {
    private static String trace(int level, Console.Code code) throws Exception {
        return Console.capture(() -> {
            // System.out is read inside the capture, so Trace writes to the captured stream rather
            // than the real console.
            Trace.Initialize(System.out, level);
            code.run();
        });
    }

    @Test
    public void debugsEachRowOfAViewObject() throws Exception {
        MemoryViewObject vo = new MemoryViewObject(2, new Object[] {"a", 1}, new Object[] {"b", null});
        // Even with the cursor moved to the first row, the call with true lists both rows; with
        // false nothing is printed.
        vo.next();
        // Each row is printed as its values, each followed by a tab, and a null attribute prints
        // as null.
        assertEquals("a\t1\t\nb\tnull\t\n", trace(Trace.LEVEL_DEBUG, () -> Trace.Debug(vo, true)));
        assertEquals("", trace(Trace.LEVEL_DEBUG, () -> Trace.Debug(vo, false)));
    }

    @Test
    public void levelsHideLowerMessages() throws Exception {
        // At LEVEL_WARNING the debug line is dropped. Warning and Out with a class print the short
        // class name in brackets, while Error and plain Out print only the text.
        String text = trace(Trace.LEVEL_WARNING, () -> {
            Trace.Debug("d");
            Trace.Warning(this, "w");
            Trace.Out(String.class, "o");
            Trace.Error("e");
            Trace.Out(Trace.GetLevelName());
        });
        assertEquals("[TraceTest]: w\n[String]: o\ne\nWARNING\n", text);
        // LEVEL_OFF silences even errors.
        assertEquals("", trace(Trace.LEVEL_OFF, () -> Trace.Error(new Exception("x"))));
        // A level with no name prints as its number.
        assertEquals("7\n", trace(7, () -> Trace.Out(Trace.GetLevelName())));
    }

    @Test
    public void debugOverloadsListTheirElements() throws Exception {
        String text = trace(Trace.LEVEL_DEBUG, () -> {
            Trace.Debug(new Object[] {"x"});
            Trace.Debug(new TreeMap<String, String>(Collections.singletonMap("k", "v")));
            Trace.Debug(Arrays.asList("c"));
            Trace.Debug(new Vector<String>(Arrays.asList("e")).elements());
            Trace.Debug(Arrays.asList("i").iterator());
            // A null array prints "Array: null" instead of failing.
            Trace.Debug((Object[]) null);
            Trace.Error(new IllegalStateException("boom"));
        });
        // The check uses startsWith, so anything printed after the exception line is allowed.
        assertTrue(text.startsWith("Array: 1 elements\n  [0]: x\nMap: \n  k -> v\nCollection:\n  c\n"
                + "Enumeration: \n  e\nIterator: \n  i\nArray: null\njava.lang.IllegalStateException: boom\n"));
    }

    @Test
    public void traceOutputStreamCopiesOutputToTheFile() throws Exception {
        File log = File.createTempFile("trace", ".txt");
        log.deleteOnExit();
        String console = Console.capture(() -> {
            // The stream in place before Install must be back after Uninstall.
            java.io.PrintStream before = System.out;
            TraceOutputStream.Install(log.getPath());
            System.out.println("copia");
            // System.err is copied too and appears in the same captured text.
            System.err.println("error también");
            System.out.flush();
            TraceOutputStream.Uninstall();
            assertSame(before, System.out);
        });
        assertEquals("copia\nerror también\n", console);
        // The file is read as UTF-8 so the é in it compares equal to the console text.
        assertEquals(console, new String(Files.readAllBytes(log.toPath()), "UTF-8").replace("\r", ""));
    }

    @Test
    public void mainRunsItsTraceTest() throws Exception {
        String text = Console.capture(() -> {
            java.io.PrintStream before = System.out;
            // main prints a sample map, catches a NullPointerException and prints it, and ends
            // with a closing line; it must leave System.out as it found it.
            Trace.main(new String[0]);
            assertSame(before, System.out);
        });
        assertTrue(text.contains("Map: \n  1 -> one\n"));
        assertTrue(text.contains("Exception catched during Trace Test\njava.lang.NullPointerException"));
        assertTrue(text.endsWith("Closing Trace Test\n"));
    }
}
