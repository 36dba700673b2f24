package diagnostics;

/**
 * Stand-in for a feature check of facebook-core whose owner is not identified: listeners learn
 * whether the checked feature is enabled.
 */
public final class ErrorClassifier {

    private ErrorClassifier() {
    }

    public interface Listener {
        void onEnabledChanged(boolean enabled);
    }
}
