/*
 * Runs a StubServer for Robolectric tests and points the app at it in layers: start sets the URL
 * system property, startForApp adds MyApp's API and image bases, and startForHome adds the saved
 * sports list. The static server field holds the running server, so start must come before stop
 * and before any data() read.
 */
package com.daltebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltebex.model.SportsModel;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server on a free port and points the app's URL settings at it. */
public final class TestServer {

    public static StubServer server;

    private TestServer() {
    }

    public static StubServer start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through port().
        server = StubServer.start(0);
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.port());
        // The other two URL properties are cleared so that none set earlier outlives this start.
        System.clearProperty("app.server.url.last");
        System.clearProperty("app.image.url");
        return server;
    }

    /** Starts the server and points the app's endpoints and image base at it, as the start would. */
    public static StubServer startForApp() throws IOException {
        String url = "http://127.0.0.1:" + start().port();
        MyApp.apiUrl = url + "/V3/API/";
        MyApp.imageBaseUrl = url + "/images/";
        return server;
    }

    /** startForApp, and the server's sports list saved as the start saves it, so Home opens at once. */
    public static StubServer startForHome() throws IOException {
        startForApp();
        // sport_list, a JSON array in the server's data, is parsed to SportsModel[] and becomes
        // the list the store saves.
        MyApp.getPrefStore().saveSportsList(Arrays.asList(new Gson().fromJson(server.data().get("sport_list"), SportsModel[].class)));
        return server;
    }

    public static void stop() {
        server.stop();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds: the server's
     * answers come in on other threads.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time, not Robolectric's clock, bound the wait; a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
