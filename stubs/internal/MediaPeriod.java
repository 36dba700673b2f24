package internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for media3's ProgressiveMediaPeriod as its prepare step sees it (served, but
 * package-private): the ICY metadata request headers, and finishing preparation once the
 * extractor has given a seek map, calling the listener at most once.
 */
public class MediaPeriod {

    public static final Map<String, String> HEADERS;

    static {
        Map<String, String> headers = new HashMap<>();
        headers.put("Icy-MetaData", "1");
        HEADERS = Collections.unmodifiableMap(headers);
    }

    public interface Listener {
        void onPrepared(MediaPeriod period);
    }

    public final Listener listener;
    public boolean released;
    public boolean prepared;
    public boolean seekMapSet;

    public MediaPeriod(Listener listener) {
        this.listener = listener;
    }

    public void finishPreparing() {
        if (released || prepared || !seekMapSet) {
            return;
        }
        prepared = true;
        listener.onPrepared(this);
    }
}
