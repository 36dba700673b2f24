package components;

/**
 * Stand-in for a Firebase component that is started once its deferred dependency arrives (owner
 * not identified in the served libraries): started at most once.
 */
public class DeferredComponent {

    public volatile boolean started;

    public void start() {
        started = true;
    }
}
