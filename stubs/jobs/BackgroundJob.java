package jobs;

import java.util.concurrent.Executor;

/**
 * Stand-in for a background job of a library the app bundles (not identified): its work and the
 * executor the work moves to.
 */
public class BackgroundJob {

    public final Executor executor;
    public final Runnable work;

    public BackgroundJob(Executor executor, Runnable work) {
        this.executor = executor;
        this.work = work;
    }
}
