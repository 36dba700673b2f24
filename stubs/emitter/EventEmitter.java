package emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the sending loop of Snowplow's Emitter (tracker 5.x, not served): the events
 * waiting to be sent, whether a send is running, and the send itself through the emitter
 * stand-in. A send ends by clearing isEmitting.
 */
public class EventEmitter {

    public final String tag = "EventEmitter";
    public final AtomicBoolean isEmitting = new AtomicBoolean(false);
    public final Emitter emitter;
    private final List<Map<String, String>> pending = new ArrayList<>();

    public EventEmitter(Emitter emitter) {
        this.emitter = emitter;
    }

    public synchronized void add(Map<String, String> event) {
        pending.add(event);
    }

    /** Takes the waiting events out of the queue. */
    public synchronized List<Map<String, String>> collectEvents() {
        List<Map<String, String>> events = new ArrayList<>(pending);
        pending.clear();
        return events;
    }

    public void emit(List<Map<String, String>> events) {
        try {
            for (Map<String, String> event : events) {
                emitter.add(event);
            }
        } finally {
            isEmitting.set(false);
        }
    }
}
