package queries;

/**
 * Stand-in for a library query of the app's bundled code that found nothing (not identified):
 * tells its listener that the (empty) result is there.
 */
public class EmptyResultTask {

    public final ResultSource.Listener listener;

    public EmptyResultTask(ResultSource.Listener listener) {
        this.listener = listener;
    }
}
