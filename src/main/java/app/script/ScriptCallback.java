package app.script;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import logging.Logger;

/**
 * Receives the result of a script run in a web view, e.g. setting the auth cookie; the result is
 * only logged.
 */
public final class ScriptCallback<T> implements ValueCallback<T> {

    public final WebView webView;
    public final String value;

    public ScriptCallback(WebView webView, String value) {
        this.webView = webView;
        this.value = value;
    }

    @Override
    public void onReceiveValue(T result) {
        Logger.tree.d("script result for %s: %s", value, result);
    }
}
