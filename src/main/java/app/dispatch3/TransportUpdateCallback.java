/*
 * Stores one long time value and an owner, and serves two uses. As a database function, it records
 * a transport context's next request time. As a media3 listener event, it passes an event time and
 * a millisecond value to an AnalyticsListener.
 */
package app.dispatch3;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import app.priority.PriorityMapping;
import persistence.EventDatabase;
import com.google.android.datatransport.runtime.TransportContext;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class TransportUpdateCallback implements ListenerSet.Event, EventDatabase.Function {
    public final int kind;
    public final long timeMs;
    public final Object owner;

    /**
     * This form sets kind to 2 and stores a TransportContext, which is what apply() reads as
     * owner. The other constructor stores an event time there instead.
     */
    public TransportUpdateCallback(long timeMs, TransportContext audioCallback) {
        this.kind = 2;
        this.timeMs = timeMs;
        this.owner = audioCallback;
    }

    @Override // persistence.EventDatabase.Function
    public final Object apply(Object obj) {
        long nextRequestMs = this.timeMs;
        TransportContext audioCallback = (TransportContext) this.owner;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Encoding encoding = EventDatabase.ENCODING;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
        // Updates the row matching the backend name and mapped priority. Only when no row matched
        // is a new row inserted, with the same time plus both key columns, so each pair keeps a
        // single row.
        if (database.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", new String[]{audioCallback.getBackendName(), String.valueOf(PriorityMapping.getValue(audioCallback.getPriority()))}) >= 1) {
            return null;
        }
        contentValues.put("backend_name", audioCallback.getBackendName());
        contentValues.put("priority", Integer.valueOf(PriorityMapping.getValue(audioCallback.getPriority())));
        database.insert("transport_contexts", null, contentValues);
        return null;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AnalyticsListener.EventTime positionEventTime = (AnalyticsListener.EventTime) this.owner;
                long playoutStartMs = this.timeMs;
                ((AnalyticsListener) obj).onAudioPositionAdvancing(positionEventTime, playoutStartMs);
                return;
            // Any kind other than 0 reports a change in the seek-back increment.
            default:
                AnalyticsListener.EventTime seekEventTime = (AnalyticsListener.EventTime) this.owner;
                long seekBackIncrementMs = this.timeMs;
                ((AnalyticsListener) obj).onSeekBackIncrementChanged(seekEventTime, seekBackIncrementMs);
                return;
        }
    }

    /**
     * Used for listener events. kind 0 selects audio position advancing, and any other kind
     * selects the seek-back increment.
     */
    public TransportUpdateCallback(AnalyticsListener.EventTime eventTime, long timeMs, int kind) {
        this.kind = kind;
        this.owner = eventTime;
        this.timeMs = timeMs;
    }
}
