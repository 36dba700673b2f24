package paywall;

/**
 * Told when the paywall's login is chosen on an article page; the pages take the one form they
 * handle.
 */
public interface PaywallListener {
    default void onLoginClicked() {
    }

    default void openLogin() {
    }
}
