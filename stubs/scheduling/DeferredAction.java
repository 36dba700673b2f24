package scheduling;

/**
 * Stand-in for a deferred action of a library the app bundles (not identified): runs its work
 * once; later runs do nothing.
 */
public class DeferredAction {

    private final Runnable work;
    private boolean done;

    public DeferredAction(Runnable work) {
        this.work = work;
    }

    public void runDeferred() {
        if (!done) {
            done = true;
            work.run();
        }
    }
}
