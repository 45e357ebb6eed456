// Stands in for the servers the app talks to: its own REST server (under /api/), the PubNub
// service (under /.pubnub.com/) and Cloudinary (any path ending in /image/upload, or holding
// /image/upload/ for fetches), all on one JDK HttpServer bound to 127.0.0.1.
// Run: java -cp <classes>:<class path> stubs.server.StubServer [port]   (default 8089, or
// -Dstubs.port); tests call StubServer.start(port) and StubServer.stop() in-process.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    /** The path of api_base_url, without its trailing slash. */
    private static final String API_PREFIX = System.getProperty("stubs.api_prefix", "/api");
    private static final String PUBNUB_PREFIX = "/.pubnub.com";
    /** The places data file; relative paths are taken from the working directory. */
    private static final String PLACES_FILE = System.getProperty("stubs.places", "stubs/server/places.json");

    private static HttpServer server;
    private static ExecutorService workers;
    private static ScheduledExecutorService chores;
    private static PubnubService pubnub;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", DEFAULT_PORT);
        start(port);
        System.out.println("stub server listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts everything with fresh, empty data (places aside, which come from the file). */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("stub server already running");
        }
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        final PubnubService pubnubService = new PubnubService();
        final CloudinaryService cloudinary = new CloudinaryService();
        final ApiService api = new ApiService(pubnubService, new File(PLACES_FILE));
        api.refreshPlaces();
        if (api.placeCount() == 0) {
            System.err.println("stub server: no places read from " + new File(PLACES_FILE).getAbsolutePath());
        }

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange, api, pubnubService, cloudinary);
            }
        });
        // Subscribe calls wait for messages, so each request gets its own thread.
        workers = Executors.newCachedThreadPool();
        http.setExecutor(workers);
        http.start();

        chores = Executors.newSingleThreadScheduledExecutor();
        chores.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                pubnubService.expirePresence();
                api.refreshPlaces();
            }
        }, 2, 2, TimeUnit.SECONDS);

        server = http;
        pubnub = pubnubService;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        pubnub.stop();
        chores.shutdownNow();
        server.stop(0);
        workers.shutdownNow();
        server = null;
        pubnub = null;
    }

    private static void dispatch(HttpExchange exchange, ApiService api, PubnubService pubnubService, CloudinaryService cloudinary) {
        try {
            // Retrofit joins an endpoint ending in '/' and a path starting with '/' as they are.
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.startsWith(PUBNUB_PREFIX + "/")) {
                pubnubService.handle(exchange, path.substring(PUBNUB_PREFIX.length() + 1));
            } else if (path.startsWith(API_PREFIX + "/")) {
                api.handle(exchange, path.substring(API_PREFIX.length() + 1));
            } else if (path.endsWith("/image/upload") || path.contains("/image/upload/")) {
                cloudinary.handle(exchange, path);
            } else {
                Http.error(exchange, 404, "Not found");
            }
        } catch (IOException e) {
            // The client went away (or the server is stopping) before the answer was written.
        } catch (RuntimeException e) {
            System.err.println("stub server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
            try {
                Http.error(exchange, 500, String.valueOf(e));
            } catch (IOException | RuntimeException ignored) {
                // The response was already under way or the client has gone.
            }
        } finally {
            exchange.close();
        }
    }
}
