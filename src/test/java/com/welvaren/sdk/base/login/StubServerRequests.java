package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertTrue;

import stubserver.StubServer;

/** Checks on what reached the server stand-in. */
final class StubServerRequests {
    private StubServerRequests() {
    }

    /** A request on path with a non-empty param reached the server. */
    static void assertSent(StubServer server, String path, String param) {
        assertTrue(path + " with " + param, server.requests().stream()
                .anyMatch(r -> r.path.equals(path) && r.params.get(param) != null && !r.params.get(param).isEmpty()));
    }
}
