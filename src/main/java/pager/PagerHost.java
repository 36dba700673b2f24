package pager;

/**
 * The presenter behind an article pager. The pager's adapter tells it when a paywall page became
 * the current page.
 */
public interface PagerHost {

    void onPaywallShown();
}
