package storage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a record store of facebook-core (owner not identified): the last value recorded per
 * key, kept for the process.
 */
public final class ReportStore {

    private static final Map<String, String> RECORDS = new LinkedHashMap<>();

    private ReportStore() {
    }

    public static synchronized void record(String key, String value) {
        RECORDS.put(key, value);
    }
}
