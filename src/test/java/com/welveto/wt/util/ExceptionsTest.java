/*
 * Checks the message and nesting rules of the exception classes. With a nested cause, each appends
 * a separator and the cause's toString to its own message, and keeps the cause through its own
 * accessor rather than as the standard Throwable cause. SystemException also walks the chain to
 * the innermost cause and carries an error code.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.sql.SQLException;

import org.junit.Test;

import com.welveto.wt.genet.GenetException;
import com.welveto.wt.genet.SystemException;
import com.welveto.wt.services.PayWorksException;

public class ExceptionsTest {
    private static final IOException CAUSE = new IOException("x");
    /**
     * The suffix every message ends with when the nested cause is CAUSE.
     */
    private static final String NESTED = " - Nested exception is: java.io.IOException: x";

    @Test
    public void systemExceptionReachesTheLastNestedException() {
        SystemException inner = new SystemException("inner", CAUSE, 7);
        SystemException outer = new SystemException("outer", inner);
        // The last nested exception of outer is CAUSE, two levels down, not inner.
        assertSame(CAUSE, outer.getLastNestedException());
        // Outer's message embeds inner's toString, which itself holds inner's message and suffix.
        assertEquals("outer - Nested exception is: " + inner, outer.getMessage());
        assertEquals("inner" + NESTED, inner.getMessage());
        assertEquals(7, inner.getErrorCode());
        assertEquals("sql - Nested exception is: java.sql.SQLException: s",
                new SystemException("sql", new SQLException("s")).getMessage());
        GenetException genet = new GenetException(new RuntimeException("r"));
        // Built from a cause only, the message starts with the separator and no text.
        assertEquals(" - Nested exception is: java.lang.RuntimeException: r", genet.getMessage());
        assertNull(new GenetException("plain").getLastNestedException());
    }

    @Test
    public void eachExceptionEmbedsItsNestedOne() {
        Exception[] withMessage = {new WTException("m", CAUSE), new UtilException("m", CAUSE),
            new NestedException("m", CAUSE), new NestedRuntimeException("m", CAUSE), new PayWorksException("m", CAUSE)};
        for (Exception e : withMessage) {
            assertEquals("m" + NESTED, e.getMessage());
            // getCause stays null, so the cause is only reachable through the class's own
            // accessors.
            assertNull(e.getCause());
        }
        assertEquals(NESTED, new UtilException(CAUSE).getMessage());
        assertSame(CAUSE, new WTException(CAUSE).getNestedException());
        assertSame(CAUSE, new NestedRuntimeException(CAUSE).getNestedException());
        assertSame(CAUSE, new PayWorksException(CAUSE).getNestedException());
        assertSame(CAUSE, new NestedException(CAUSE).getNestedException());
        assertFalse(new WTException((Throwable) null).hasNestedException());
        // A null cause does not count as nested, yet the message still ends in null.
        assertEquals(" - Nested exception is: null", new WTException((Throwable) null).getMessage());
        assertFalse(new PayWorksException("p").hasNestedException());
    }
}
