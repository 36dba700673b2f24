package appevents;

import com.facebook.appevents.FlushReason;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import collection.AppEventCollection;

/**
 * Stand-in for the Facebook SDK's AppEventQueue as its add step sees it (served, but its event
 * collection, pending flush, executor and flush task are private): the waiting events, the one
 * delayed flush at a time, and flushing through the SDK's public flush.
 */
public final class AppEventQueue {

    public static final AppEventQueue INSTANCE = new AppEventQueue();

    public static final AppEventCollection appEventCollection = new AppEventCollection();
    public static volatile ScheduledFuture<?> scheduledFuture;
    public static final ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
    public static final Runnable flushRunnable = () -> {
        scheduledFuture = null;
        flushAndWait(FlushReason.TIMER);
    };

    private AppEventQueue() {
    }

    public static void flushAndWait(FlushReason reason) {
        com.facebook.appevents.AppEventQueue.flushAndWait(reason);
    }
}
