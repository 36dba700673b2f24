package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Stand-in for datatransport's DefaultScheduler as its persist step sees it (served, but its event
 * store and work scheduler fields are private): where an event is stored, and what schedules its
 * upload.
 */
public class EventScheduler {

    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public EventScheduler(EventStore eventStore, WorkScheduler workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
