package sync;

/**
 * Stand-in for a pending-work counter of a library the app bundles (not identified): counts units
 * still to finish under a lock; reaching zero completes it, going below zero is an error. Once
 * released, it changes no more.
 */
public class PendingCounter {

    public final Object lock = new Object();
    public boolean released;
    public long pendingCount;
    public Exception error;
    public boolean completed;

    public PendingCounter(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void complete() {
        synchronized (lock) {
            completed = true;
            lock.notifyAll();
        }
    }

    public void release() {
        synchronized (lock) {
            released = true;
        }
    }
}
