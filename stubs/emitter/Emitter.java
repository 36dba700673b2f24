package emitter;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for Snowplow's Emitter (tracker 5.x, not served): posts each tracked event, one at a
 * time on its own thread, to the collector's tp2 path as the library's payload_data JSON. Unlike
 * the library it keeps no event store: an event the collector doesn't take is logged and dropped.
 */
public class Emitter {

    public static final String PAYLOAD_DATA_SCHEMA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4";
    public static final String POST_PATH = "com.snowplowanalytics.snowplow/tp2";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final String TAG = "Emitter";

    public final String collectorUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "snowplow-emitter");
        thread.setDaemon(true);
        return thread;
    });

    public Emitter(String endpoint) {
        this.collectorUrl = (endpoint.endsWith("/") ? endpoint : endpoint + "/") + POST_PATH;
    }

    public void add(Map<String, String> payload) {
        try {
            executor.execute(() -> send(payload));
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "Emitter is shut down, event dropped");
        }
    }

    private void send(Map<String, String> payload) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("schema", PAYLOAD_DATA_SCHEMA);
        body.put("data", Collections.singletonList(payload));
        Request request = new Request.Builder()
                .url(collectorUrl)
                .post(RequestBody.create(new Gson().toJson(body), JSON))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, "Collector answered " + response.code() + ", event dropped");
            }
        } catch (IOException e) {
            Log.w(TAG, "Collector not reachable, event dropped", e);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
