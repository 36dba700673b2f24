package web;

import android.webkit.ValueCallback;

/**
 * A script result callback that ignores the result.
 */
public final class NoOpValueCallback implements ValueCallback<String> {

    public static final NoOpValueCallback INSTANCE = new NoOpValueCallback();

    private NoOpValueCallback() {
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
