package monitoring;

/**
 * Stand-in for a Facebook SDK monitor with a companion (served, but its processing is private):
 * runs its pending check when processed.
 */
public class Monitor {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private final Runnable check;

    public Monitor(Runnable check) {
        this.check = check;
    }

    public void process() {
        check.run();
    }
}
