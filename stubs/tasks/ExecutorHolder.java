package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the executor Crashlytics ran task continuations on while awaiting a task
 * (Utils.TASK_CONTINUATION_EXECUTOR_SERVICE, no longer in the served Crashlytics): one background
 * thread.
 */
public final class ExecutorHolder {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ExecutorHolder() {
    }
}
