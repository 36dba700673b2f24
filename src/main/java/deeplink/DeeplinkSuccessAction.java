package deeplink;

import app.main.listeners.UrlOpenTask;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import functions.NoArgFunction;

/**
 * Opens a deeplink on the main screen (kind 1): an article URL in the article pager, any other URL
 * in a URL fragment (UrlOpenTask select 0). Returns Unit.
 */
public final class DeeplinkSuccessAction implements NoArgFunction {

    public final MainFragment fragment;
    public final String url;
    public final int kind;

    public DeeplinkSuccessAction(MainFragment fragment, String url, int kind) {
        this.fragment = fragment;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            default:
                return new UrlOpenTask(fragment, url, 0).invoke();
        }
    }
}
