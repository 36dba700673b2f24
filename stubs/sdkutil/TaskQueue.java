package sdkutil;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Facebook SDK's WorkQueue (com.facebook.internal; served, but its work nodes run
 * through private members): runs queued work items one after another on an executor.
 */
public class TaskQueue {

    public final class WorkItem {
        public final Runnable callback;

        WorkItem(Runnable callback) {
            this.callback = callback;
        }

        /** Runs the work, then starts the next queued item. */
        public void execute() {
            try {
                callback.run();
            } finally {
                finished();
            }
        }
    }

    private final Executor executor;
    private final ArrayDeque<WorkItem> pending = new ArrayDeque<>();
    private boolean running;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public synchronized WorkItem addActiveWorkItem(Runnable callback) {
        WorkItem item = new WorkItem(callback);
        pending.add(item);
        startNext();
        return item;
    }

    private synchronized void finished() {
        running = false;
        startNext();
    }

    private synchronized void startNext() {
        if (!running && !pending.isEmpty()) {
            running = true;
            executor.execute(pending.poll()::execute);
        }
    }
}
