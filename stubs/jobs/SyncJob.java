package jobs;

/**
 * Stand-in for a background sync job of a library the app bundles (not identified; its job type
 * is not reachable): runs its work once, forced or only when due.
 */
public class SyncJob {

    public final Runnable work;
    public long lastRunMillis;
    public final long intervalMillis;

    public SyncJob(Runnable work, long intervalMillis) {
        this.work = work;
        this.intervalMillis = intervalMillis;
    }

    public void perform(boolean force) {
        long now = System.currentTimeMillis();
        if (force || now - lastRunMillis >= intervalMillis) {
            lastRunMillis = now;
            work.run();
        }
    }
}
