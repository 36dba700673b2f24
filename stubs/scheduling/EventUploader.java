package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Stand-in for the private parts of datatransport's Uploader (served, but its eventStore,
 * clientHealthMetricsStore and workScheduler fields are private): the event store that batches are
 * loaded from and recorded in, the store that counts dropped events, and the scheduler of retries.
 */
public class EventUploader {

    public final EventStore eventStore;
    public final ClientHealthMetricsStore healthMetricsStore;
    public final WorkScheduler workScheduler;

    public EventUploader(EventStore eventStore, ClientHealthMetricsStore healthMetricsStore, WorkScheduler workScheduler) {
        this.eventStore = eventStore;
        this.healthMetricsStore = healthMetricsStore;
        this.workScheduler = workScheduler;
    }
}
