package queries;

/**
 * Stand-in for a finished library query of the app's bundled code (not identified): tells its
 * listener that the result is there.
 */
public class ResultTask {

    public final ResultSource.Listener listener;

    public ResultTask(ResultSource.Listener listener) {
        this.listener = listener;
    }
}
