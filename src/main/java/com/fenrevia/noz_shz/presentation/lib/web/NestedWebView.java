package com.fenrevia.noz_shz.presentation.lib.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article web view, inside the article pager's scrolling layout.
 */
public class NestedWebView extends WebView {

    /** Implemented by the screen that hosts the web view. */
    public interface ScrollListener {
    }

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
