package com.fenrevia.noz_shz.presentation.lib.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A web view whose videos can play full screen. The page tells the end of a full screen video
 * through the JavaScript object "_VideoEnabledWebView" (notifyVideoEnd), which closes the full
 * screen view of the chrome client.
 */
public class VideoEnabledWebView extends WebView {
    private WebChromeClient chromeClient;
    private boolean interfaceAdded;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebChromeClient(WebChromeClient client) {
        getSettings().setJavaScriptEnabled(true);
        chromeClient = client;
        if (!interfaceAdded) {
            addJavascriptInterface(new JavascriptBridge(), "_VideoEnabledWebView");
            interfaceAdded = true;
        }
        super.setWebChromeClient(client);
    }

    private final class JavascriptBridge {
        @JavascriptInterface
        public void notifyVideoEnd() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (chromeClient != null) {
                    chromeClient.onHideCustomView();
                }
            });
        }
    }
}
