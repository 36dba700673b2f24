package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's content server (config, ressorts, articles, stories, search, audio
 * metadata and playlists, sessions) and the recommendation server: one small HTTP server on
 * localhost over a folder of JSON documents. It has no content of its own.
 *
 * GET /a/b serves the file a/b under the folder (a/b/index.json when a/b is a folder), 404 when
 * there is none; the query string is not part of the name. POST or PUT /a/b stores the body as
 * that file, so a later GET returns it, and answers with the body.
 *
 * Start: java -cp CLASSES contentserver.ContentServer FOLDER [PORT]; then point
 * FeatureFlags.BASE_URL at http://127.0.0.1:PORT/ (system property app.base.url).
 */
public class ContentServer {

    private final Path root;
    private HttpServer server;

    public ContentServer(File folder) {
        this.root = folder.toPath().toAbsolutePath().normalize();
    }

    /**
     * Starts on the given port of 127.0.0.1 (0: any free port) and returns the base URL, with a
     * trailing slash.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Path file = fileFor(exchange.getRequestURI().getPath());
            String method = exchange.getRequestMethod();
            if (file == null) {
                send(exchange, 403, new byte[0]);
            } else if (method.equals("GET")) {
                if (Files.isDirectory(file)) {
                    file = file.resolve("index.json");
                }
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } else if (method.equals("POST") || method.equals("PUT")) {
                byte[] body = readAll(exchange.getRequestBody());
                if (Files.isDirectory(file)) {
                    file = file.resolve("index.json");
                }
                Files.createDirectories(file.getParent());
                Files.write(file, body);
                send(exchange, 200, body);
            } else {
                send(exchange, 405, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The file a request path names, or null when the path leads out of the folder.
     */
    private Path fileFor(String path) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        Path file = root.resolve(relative).normalize();
        return file.startsWith(root) ? file : null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ContentServer FOLDER [PORT]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ContentServer contentServer = new ContentServer(new File(args[0]));
        System.out.println("serving " + args[0] + " at " + contentServer.start(port));
    }
}
