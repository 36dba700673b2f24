package com.fenrevia.noz_shz.presentation.page.ressort.teaser.viewholder.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * Three constructors cover code creation and XML inflation with or without a default style.
 */
class NestedScrollWebView : WebView {
    /**
     * Constructor
     * @param context Context
     */
    constructor(context: Context) : super(context)

    /**
     * Constructor
     * @param context Context
     * @param attrs AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Constructor
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Touch events go to WebView unchanged.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }
}
