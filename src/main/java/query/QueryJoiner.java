package query;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins query parts into the query of a URL: ("a=1", "", "b=2") gives "?a=1&b=2". Empty parts
 * are left out; with no part left the query is "".
 */
public final class QueryJoiner {
    private final List<String> parts;

    public QueryJoiner(int capacity) {
        this.parts = new ArrayList<>(capacity);
    }

    public void add(String part) {
        parts.add(part);
    }

    public String join() {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            builder.append(builder.length() == 0 ? '?' : '&');
            builder.append(part);
        }
        return builder.toString();
    }
}
