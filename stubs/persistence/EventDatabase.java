package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import java.util.ArrayList;
import java.util.List;

import app.priority.PriorityMapping;

/**
 * Stand-in for the parts of datatransport's SQLiteEventStore that the served library keeps
 * package-private or private (its Function interface, PROTOBUF_ENCODING, getDb, tryWithCursor,
 * getTransportContextId, loadEvents and the batch size of its EventStoreConfig). It works on the
 * same tables: transport_contexts, events and event_payloads.
 */
public class EventDatabase {

    public static final Encoding ENCODING = Encoding.of("proto");

    /** One step on a database or cursor. */
    public interface Function<T, U> {
        U apply(T input);
    }

    /** One metadata row of an event. */
    public static final class MetadataEntry {
        public final String key;
        public final String value;

        public MetadataEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** The store's limits; only the batch size is read. */
    public static final class Config {
        private final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }

        public int getLoadBatchSize() {
            return loadBatchSize;
        }
    }

    public final Config config;
    private final SQLiteDatabase db;

    public EventDatabase(SQLiteDatabase db, Config config) {
        this.db = db;
        this.config = config;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /** Runs the function on the cursor and closes the cursor in every case. */
    public static <T> T tryWithCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the context (backend, priority and extras), or null if none is stored. */
    public Long getTransportContextId(SQLiteDatabase database, TransportContext transportContext) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(transportContext.getBackendName());
        args.add(String.valueOf(PriorityMapping.getValue(transportContext.getPriority())));
        if (transportContext.getExtras() != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(transportContext.getExtras(), Base64.DEFAULT));
        } else {
            selection.append(" and extras is null");
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection.toString(),
                args.toArray(new String[0]), null, null, null);
        return tryWithCursor(cursor, c -> c.moveToNext() ? c.getLong(0) : null);
    }

    /** Up to limit events of the context that have not run out of attempts, oldest first. */
    public List<PersistedEvent> loadEvents(SQLiteDatabase database, TransportContext transportContext, int limit) {
        List<PersistedEvent> events = new ArrayList<>();
        Long contextId = getTransportContextId(database, transportContext);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = database.query("events",
                new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit));
        return tryWithCursor(cursor, c -> {
            while (c.moveToNext()) {
                String encoding = c.getString(4);
                EventInternal.Builder builder = EventInternal.builder()
                        .setTransportName(c.getString(1))
                        .setEventMillis(c.getLong(2))
                        .setUptimeMillis(c.getLong(3))
                        .setEncodedPayload(new EncodedPayload(encoding == null ? ENCODING : Encoding.of(encoding), c.getBlob(5)));
                if (!c.isNull(6)) {
                    builder.setCode(c.getInt(6));
                }
                events.add(PersistedEvent.create(c.getLong(0), transportContext, builder.build()));
            }
            return events;
        });
    }
}
