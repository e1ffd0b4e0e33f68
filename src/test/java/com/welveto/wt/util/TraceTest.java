package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import oracle.jbo.MemoryViewObject;

import org.junit.After;
import org.junit.Test;

public class TraceTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private String trace(int level) throws Exception {
        Trace.Initialize(new PrintStream(out, true), level);
        return out.toString();
    }

    @After
    public void restore() throws Exception {
        Trace.Initialize(System.out, Trace.LEVEL_DEBUG);
    }

    @Test
    public void debugsEachRowOfAViewObject() throws Exception {
        trace(Trace.LEVEL_DEBUG);
        MemoryViewObject vo = new MemoryViewObject(2, new Object[] {"a", 1}, new Object[] {"b", null});
        vo.next();
        Trace.Debug(vo, true);
        assertEquals("a\t1\t\nb\tnull\t\n", out.toString().replace("\r", ""));
    }
}
