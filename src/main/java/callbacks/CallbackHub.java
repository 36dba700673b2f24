package callbacks;

/**
 * Holds the callback a prompt runs when the user confirms it (SplashActionListener type 6 runs the
 * quick-menu mapper's execute()).
 */
public final class CallbackHub {

    private CallbackHub() {
    }

    public interface Callback {
        void run_2();
    }
}
