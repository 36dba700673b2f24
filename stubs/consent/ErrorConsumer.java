package consent;

/**
 * Stand-in for a deferred error report of the consent library (com.sourcepoint.cmplibrary, not
 * served): run once on the main thread.
 */
public interface ErrorConsumer {

    void execute();
}
