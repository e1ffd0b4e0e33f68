/*
 * Tests the WTPreferences session helpers that collect exceptions and messages, its image paths
 * and request values, and the dumps ServletUtil prints. Everything runs on a Spring
 * MockHttpServletRequest bound to a MockHttpSession. Most helpers accept either the request or the
 * session. The test mixes both to show they reach the same session attributes, WT_ERRORS and
 * WT_MESSAGES. JUnit builds a new instance for each test, so every test starts with a fresh
 * request and session.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * Session messages and paths of WTPreferences, and ServletUtil.
 */
public class WebSessionTest {
    /**
     * This path sets the context root /wtweb that getRequestValues reports.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/wtweb/compra/pago.jsp");
    private final MockHttpSession session = new MockHttpSession();

    {
        // The initializer links the request to this session before any test runs.
        request.setSession(session);
    }

    @Test
    public void exceptionsGatherInTheSession() {
        assertFalse(WTPreferences.HasExceptions(session));
        WTPreferences.AddExceptionToSession(session, new Exception("uno"));
        // Adding through the request reaches the same session as adding through the session
        // directly.
        WTPreferences.AddExceptionToSession(request, new WTException("dos"));
        // With true only WTException instances are kept: "no" is dropped and "tres" is added.
        WTPreferences.AddExceptionToSession(request, new Exception("no"), true);
        WTPreferences.AddExceptionToSession(request, new WTException("tres"), true);
        // Messages matching the pattern are left out: "lock timeout" is dropped and "cuatro" is
        // kept.
        WTPreferences.AddExceptionToSession(request, new Exception("lock timeout"), "deadlock|timeout");
        WTPreferences.AddExceptionToSession(request, new Exception("cuatro"), "deadlock|timeout");
        // A plain string is stored like an exception message.
        WTPreferences.AddExceptionToSession(request, "cinco");
        assertTrue(WTPreferences.HasExceptions(session));
        // Messages are joined with newlines in the order they were added.
        assertEquals("uno\ndos\ntres\ncuatro\ncinco", WTPreferences.GetExceptionsAsString(session));
        WTPreferences.RemoveExceptionsFromSession(request);
        assertFalse(WTPreferences.HasExceptions(session));
        // With nothing stored the text is empty, not null.
        assertEquals("", WTPreferences.GetExceptionsAsString(session));
        WTPreferences.AddExceptionToSession(session, new Exception("seis"));
        WTPreferences.RemoveExceptionsFromSession(session);
        // Removing clears the attribute itself rather than leaving an empty list.
        assertNull(session.getAttribute(WTPreferences.WT_ERRORS));
    }

    @Test
    public void messagesAreMarkedAsErrorOrInformation() {
        WTPreferences.AddErrorMessageToSession(request, "mal, muy mal");
        WTPreferences.AddMessageToSession(request, "bien");
        // Each message is stored as true (error) or false (information), then a comma, then the
        // text. The message's own comma stays, so only the first comma separates the flag.
        assertEquals(Arrays.asList("true,mal, muy mal", "false,bien"), session.getAttribute(WTPreferences.WT_MESSAGES));
        WTPreferences.RemoveMessagesFromSession(request);
        assertNull(session.getAttribute(WTPreferences.WT_MESSAGES));
        WTPreferences.AddMessageToSession(request, "otra");
        WTPreferences.RemoveMessagesFromSession(session);
        assertNull(session.getAttribute(WTPreferences.WT_MESSAGES));
    }

    @Test
    public void pathsAndRequestValues() {
        // The folder constant selects the subfolder under uploadFiles, and BASICPATH gives only
        // the base "../".
        assertEquals("../uploadFiles/event/", WTPreferences.GetImagePath(request, WTPreferences.EVENT));
        assertEquals("../", WTPreferences.GetImagePath(request, WTPreferences.BASICPATH));
        // Web image paths climb three levels and then enter wt.
        assertEquals("../../../wt/uploadFiles/sponsor/", WTPreferences.GetWTWebImagePath(request, WTPreferences.SPONSOR_BANER));
        assertEquals("../../../wt/", WTPreferences.GetWTWebImagePath(request, WTPreferences.BASICPATH));
        String port = WTPreferences.HTTP_PORT;
        // HTTP_PORT is a static field, so it is restored in finally to keep other tests
        // unaffected.
        WTPreferences.HTTP_PORT = "8080";
        try {
            // The entries are the URI, the host, the port with its colon, an empty fourth value,
            // the context root and the scheme.
            assertArrayEquals(new String[] {"/wtweb/compra/pago.jsp", WTPreferences.HOST, ":8080", "", "/wtweb", "http"},
                    WTPreferences.getRequestValues(request));
            // A page at the top level has no root, so the ROOT_INDEX entry is empty.
            assertEquals("", WTPreferences.getRequestValues(new MockHttpServletRequest("GET", "/pago.jsp"))[WTPreferences.ROOT_INDEX]);
        } finally {
            WTPreferences.HTTP_PORT = port;
        }
    }

    @Test
    public void servletUtilDumpsParametersAndAttributes() throws Exception {
        // a gets two values, but only the first is expected in the dump.
        request.addParameter("a", "1", "2");
        session.setAttribute("s", "v");
        String text = Console.capture(() -> {
            ServletUtil.DisplayRequestParameters(request);
            ServletUtil.DisplaySessionAttributes(session);
        });
        assertTrue(text.contains("\n  a = 1\n-------------------------------\n"));
        assertTrue(text.contains("\n  s = v\n-------------------------------\n"));
    }
}
