/*
 * Serves byte arrays registered under exact paths over HTTP on an ephemeral localhost port,
 * logging each requested path. It also builds WAV tones, and pumps Robolectric's main looper until
 * a condition holds or a wall-clock deadline passes.
 */
package tv.calbeto.android.play;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A small HTTP server on localhost for the player tests: serves the bytes put under a path
 * (404 otherwise) and records the paths asked for. Also makes the short WAV files the tests play.
 */
public final class TestMediaServer {

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public TestMediaServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each path is logged before the lookup, so 404 and HEAD requests are in the log as
            // well.
            requests.add(path);
            byte[] body = files.get(path);
            if (body == null) {
                // A length of -1 sends no body; the exchange is closed at once.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".ics") ? "text/calendar" : "audio/wav");
            // HEAD gets 200 and the headers with no body and no length.
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException ignored) {
                // the player may close the connection early
            }
        });
        server.start();
    }

    public void put(String path, byte[] body) {
        files.put(path, body);
    }

    public void remove(String path) {
        files.remove(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** A mono 16-bit PCM WAV file of a 440 Hz tone. */
    public static byte[] wav(int millis) {
        int rate = 8000;
        // One second at 8000 samples per second gives 8000 samples of 2 bytes: wav(1000) is 16044
        // bytes, wav(500) 8044.
        int samples = rate * millis / 1000;
        ByteBuffer data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            // The amplitude of 8000 stays well within the 16-bit range of ±32767.
            data.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Byte rate is rate * 2 = 16000 and block align 2, for one channel of 16-bit samples; the
        // RIFF size counts all bytes after its own field, 36 plus the data.
        header.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(data.array(), 0, samples * 2);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void runMainUntil(BooleanSupplier condition, long timeoutMs, String what) {
        // The deadline is wall-clock time, while the looper's clock is Robolectric's fake one.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the fake clock moves on with the wait, so that the player's delayed work runs
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                // The short sleep gives the server and other background threads time to deliver
                // before the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs tasks posted when the condition became true, but only on the main
        // thread, where idling the main looper is allowed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowLooper.idleMainLooper();
        }
    }
}
