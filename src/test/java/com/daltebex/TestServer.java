package com.daltebex;

import java.io.IOException;

import stubserver.StubServer;

/** Starts the stand-in server on a free port and points the app's URL settings at it. */
public final class TestServer {

    public static StubServer server;

    private TestServer() {
    }

    public static StubServer start() throws IOException {
        server = StubServer.start(0);
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.port());
        System.clearProperty("app.server.url.last");
        System.clearProperty("app.image.url");
        return server;
    }

    public static void stop() {
        server.stop();
    }
}
