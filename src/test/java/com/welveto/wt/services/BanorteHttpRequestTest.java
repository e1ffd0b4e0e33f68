/*
 * Checks that one request object can be opened and sent twice and that each send reports only its
 * own status, message and text. An embedded HTTP server on a free loopback port records each
 * request's Content-Type and body. It answers /pago with a 302 redirect carrying a query in
 * Location, and answers any other path with 200 and the body ok.
 */
package com.welveto.wt.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class BanorteHttpRequestTest {
    @Test
    public void eachSendReportsItsOwnAnswer() throws Exception {
        List<String> received = new ArrayList<String>();
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            if (exchange.getRequestURI().getPath().equals("/pago")) {
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1/ok?a=1&b=2");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            BanorteHttpRequest request = new BanorteHttpRequest();
            request.open("POST", base + "/pago", null);
            request.send("Name=x&Total=1.5");
            assertEquals(302, request.getResponseCode());
            // The redirect's query a=1&b=2 is expected back as the text a=1|b=2.
            assertEquals("a=1|b=2", request.getResponseText());

            request.open("POST", base + "/otro", null);
            request.send("Name=y");
            assertEquals(200, request.getResponseCode());
            assertEquals("OK", request.getResponseMessage());
            // The plain 200 answer leaves the text null, so nothing from the earlier redirect
            // carries over into the second send.
            assertNull(request.getResponseText());
            // The first send must go out form-encoded with its body unchanged.
            assertEquals("application/x-www-form-urlencoded Name=x&Total=1.5", received.get(0));
        } finally {
            server.stop(0);
        }
    }
}
