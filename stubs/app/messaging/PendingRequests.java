package app.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for firebase-messaging's RequestDeduplicator (its map is private): the token requests
 * in flight by key, so a second request for the same key joins the first.
 */
public final class PendingRequests {
    public final Map<String, Task<String>> inFlight = new HashMap<>();
}
