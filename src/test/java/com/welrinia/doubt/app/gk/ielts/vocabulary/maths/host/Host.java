package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import doubtserver.DoubtServer;

/**
 * The host's part, shared by LaunchApp and the tests: starts the server replacement
 * (doubtserver.DoubtServer) and sends every https URL the app opens (Volley, images, audio,
 * fcm.googleapis.com) to it as http://127.0.0.1:&lt;port&gt; with the same path and query.
 * The port is the system property doubt.server.port (default 0 = a free port).
 */
public final class Host {

    /** JVM-wide (system properties): Robolectric may load this class once per sandbox. */
    private static final String ACTIVE_PORT = "doubt.server.active.port";
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
     * second call. This flag lives in system properties so every sandbox's copy of Host sees it.
     */
    private static final String INSTALLED = "doubt.server.handler.installed";

    private static DoubtServer server;

    private Host() {
    }

    /** The server replacement, started on first use; https URLs go to it from then on. */
    public static synchronized DoubtServer server() {
        if (server == null) {
            server = DoubtServer.start(Integer.getInteger("doubt.server.port", 0));
        }
        // The port is set again on every call, so a server() call after sendTo or online(false)
        // sends traffic back to the server replacement.
        System.setProperty(ACTIVE_PORT, String.valueOf(server.port()));
        synchronized (System.class) {
            if (System.getProperty(INSTALLED) == null) {
                // Returning null for every other protocol leaves http and the rest to the default
                // handlers, and ToServer relies on the http one.
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new ToServer() : null);
                System.setProperty(INSTALLED, "true");
            }
        }
        return server;
    }

    /** While off (until online(true) or the next server()), https URLs reach a closed port: the app sees a network error. */
    public static void online(boolean on) {
        int port = server().port();
        if (!on) {
            // Binds a free port and closes it at once. Nothing listens there afterwards, so
            // connections to it are refused.
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        sendTo(port);
    }

    /** Until online(true) or the next server(), https URLs go to http://127.0.0.1:port (a test's own server). */
    public static void sendTo(int port) {
        System.setProperty(ACTIVE_PORT, String.valueOf(port));
    }

    /** Opens https://any-host/path?query as http://127.0.0.1:<active port>/path?query. */
    private static final class ToServer extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // The port is read on every open rather than kept, so sendTo and online apply to the
            // next connection, even through a handler made by another sandbox's copy of Host.
            int port = Integer.parseInt(System.getProperty(ACTIVE_PORT));
            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            // The proxy is ignored, so every connection goes straight to the loopback port.
            return openConnection(url);
        }
    }
}
