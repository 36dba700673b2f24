/*
 * Collects the tracker's layout flow for an activity on the executor as one job per consumer;
 * adding a consumer twice is ignored, and removing it cancels its job.
 */
package androidx.window.java.layout;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Stand-in for androidx.window:window-java's WindowInfoTrackerCallbackAdapter (window-java is not
 * served; androidx.window:window is): collects the tracker's layout flow for an activity on the
 * given executor and hands each WindowLayoutInfo to the consumer, one collection per consumer.
 */
public class WindowInfoTrackerCallbackAdapter {

    private final WindowInfoTracker tracker;
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<Consumer<?>, Job> consumerToJob = new HashMap<>();

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    public void addWindowLayoutInfoListener(Activity activity, Executor executor, Consumer<WindowLayoutInfo> consumer) {
        lock.lock();
        try {
            if (consumerToJob.get(consumer) == null) {
                consumerToJob.put(consumer, FlowKt.launchIn(
                        FlowKt.onEach(tracker.windowLayoutInfo(activity), (info, continuation) -> {
                            consumer.accept(info);
                            return Unit.INSTANCE;
                        }),
                        CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor))));
            }
        } finally {
            lock.unlock();
        }
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
        lock.lock();
        try {
            Job job = consumerToJob.remove(consumer);
            if (job != null) {
                job.cancel(null);
            }
        } finally {
            lock.unlock();
        }
    }
}
