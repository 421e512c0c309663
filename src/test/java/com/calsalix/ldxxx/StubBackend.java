// Test helper: starts the stub server (stubs/, stubserver.StubServer) in-process and points the app's clients at it.
package com.calsalix.ldxxx;

import java.io.IOException;

import stubserver.StubServer;

/**
 * Call StubBackend.start() at the start of a test (or in @Before) that talks to the backend. The
 * server is started once, on a free loopback port, and api.base.url is set to its /api/ldx/.
 */
public final class StubBackend {
    /**
     * Holds this sandbox's single server, which is created on the first call and reused after
     * that.
     */
    private static StubServer server;

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            // Port 0 asks the system for any free port, so parallel runs do not collide.
            server = StubServer.start(0);
        }
        // Set on every call: each Robolectric sandbox has its own copy of this class and server.
        System.setProperty("api.base.url", server.apiBaseUrl());
        return server;
    }
}
