package analytics;

import android.os.SystemClock;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Stand-in for media3's DefaultAnalyticsCollector as its release step sees it (served, but its
 * listener set is private and its event-time and send methods protected): the analytics listeners
 * and sending one event to all of them.
 */
public class AnalyticsCollector {

    public final ListenerSet<AnalyticsListener> listeners;

    public AnalyticsCollector(ListenerSet<AnalyticsListener> listeners) {
        this.listeners = listeners;
    }

    /** The time of an event that belongs to no media period of a timeline. */
    public AnalyticsListener.EventTime currentEventTime() {
        long now = SystemClock.elapsedRealtime();
        return new AnalyticsListener.EventTime(now, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0);
    }

    public void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerSet.Event<AnalyticsListener> event) {
        listeners.sendEvent(eventFlag, event);
    }
}
