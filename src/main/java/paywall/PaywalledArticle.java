package paywall;

/**
 * An article the debug drawer opens through the paywall checks: its url, and whether it is free.
 */
public final class PaywalledArticle {
    public final String url;
    public final boolean free;

    public PaywalledArticle(String url, boolean free) {
        this.url = url;
        this.free = free;
    }

    public boolean isFree() {
        return free;
    }
}
