package menu;

/**
 * A step of the paywall flow that a DrawerMenu runs: start() checks the access (the drawer loads
 * the entitlements), finish() ends the step, and open() does what the step stands for once access
 * is granted. What went wrong, or where to go, is the detail: a list of "key:value" pairs
 * separated by ",".
 */
public interface ErrorInfo extends ErrorDetail {

    void start(DrawerMenu drawer);

    void finish(DrawerMenu drawer);

    /** Access is granted: the step's target opens. */
    void open();

    /** The paywall is off, so the step is not checked: its target opens at once. */
    default void onSkipped() {
        open();
    }

    /** The entitlements could not be loaded: the drawer ends the step. */
    default void onFailure(DrawerMenu drawer) {
        drawer.reset();
    }
}
