package updates;

/**
 * Stand-in for an update source of a library the app bundles (not identified): hands each update
 * to its callback.
 */
public class UpdateSource {

    public interface Update {
    }

    public interface Callback {
        void onUpdate(UpdateSource source, Update update);
    }

    public final Callback callback;

    public UpdateSource(Callback callback) {
        this.callback = callback;
    }
}
