package paywall;

import pager.PagerHost;

/**
 * Told when the paywall's login is chosen on an article page; the pages take the one form they
 * handle. As the host of an article pager, a paywall page becoming the current page counts as
 * that choice.
 */
public interface PaywallListener extends PagerHost {
    default void onLoginClicked() {
    }

    default void openLogin() {
    }

    @Override
    default void onPaywallShown() {
        onLoginClicked();
        openLogin();
    }
}
