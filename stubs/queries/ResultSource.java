package queries;

/**
 * Stand-in for the result callback of a library query the app bundles (not identified).
 */
public interface ResultSource {

    interface Listener {
        void onResult();
    }
}
