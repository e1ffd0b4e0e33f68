/*
 * Stand-in for the old JSSE provider class, which JDK 17 no longer has. It carries the name of
 * the JSSE provider that the JDK already installs (SunJSSE), so Security.addProvider returns -1
 * and adds nothing.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
    public Provider() {
        super("SunJSSE", "17", "Stand-in for the JDK's own SunJSSE provider");
    }
}
