package com.pushwoosh.inapp.view.js;

import android.webkit.WebView;

import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import org.json.JSONObject;

/**
 * Stand-in for the JavaScript bridge of Pushwoosh's in-app message pages (newer releases than the
 * served com.pushwoosh:pushwoosh 4.12.2, which has no such bridge): answers the page's request for
 * the device's tags by calling the page's success or error function.
 */
public class JsInterface {

    private final WebView webView;

    public JsInterface(WebView webView) {
        this.webView = webView;
    }

    /**
     * Calls successFunction with the tags as a JSON object, or errorFunction with the failure's
     * message.
     */
    public static void deliverTags(JsInterface bridge, String successFunction, String errorFunction, Result<?, ?> result) {
        String script;
        if (result.isSuccess() && result.getData() instanceof TagsBundle) {
            script = successFunction + "(" + ((TagsBundle) result.getData()).toJson() + ");";
        } else {
            Exception exception = result.getException();
            script = errorFunction + "(" + JSONObject.quote(exception != null ? String.valueOf(exception.getMessage()) : "") + ");";
        }
        bridge.webView.post(() -> bridge.webView.evaluateJavascript(script, null));
    }

    /** A message the in-app page posted to the app: it is logged. */
    public static void onMessage(JsInterface bridge, String message) {
        android.util.Log.i("JsInterface", "in-app page message: " + message);
    }
}
