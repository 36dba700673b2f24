package web;

import android.webkit.WebView;

/**
 * Stand-in for a web view host of a library the app bundles (not identified): the web view its
 * JavaScript bridge evaluates scripts in.
 */
public class WebViewHost {

    public WebView webView;

    public class JsBridge {
        public final WebViewHost this$0 = WebViewHost.this;
    }
}
