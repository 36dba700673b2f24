package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * The extra HTTP headers the web views send with the app's own page loads. The content server
 * needs none, so the map is empty.
 */
public final class ApiHeaders {

    public static final Map<String, String> HEADERS = Collections.emptyMap();

    private ApiHeaders() {
    }
}
