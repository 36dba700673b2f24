package callbacks;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import persistence.EventDatabase;

/**
 * Stand-in for the metadata-cursor step of datatransport's SQLiteEventStore (private there): reads
 * rows of (event_id, name, value) and collects them per event id into the given map.
 */
public final class DispatchingFunction implements EventDatabase.Function<Cursor, Object> {
    public final int kind;
    public final Map<Long, Set<EventDatabase.MetadataEntry>> metadataByEvent;

    public DispatchingFunction(Map metadataByEvent, int kind) {
        this.metadataByEvent = metadataByEvent;
        this.kind = kind;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            Set<EventDatabase.MetadataEntry> entries = metadataByEvent.get(eventId);
            if (entries == null) {
                entries = new HashSet<>();
                metadataByEvent.put(eventId, entries);
            }
            entries.add(new EventDatabase.MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
