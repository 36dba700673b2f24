package deeplink;

import functions.NoArgFunction;

/**
 * The link of a deeplink's task (kind 1): returns the deeplink URL.
 */
public final class DeeplinkFailureAction implements NoArgFunction {

    public final String url;
    public final int kind;

    public DeeplinkFailureAction(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            default:
                return url;
        }
    }
}
