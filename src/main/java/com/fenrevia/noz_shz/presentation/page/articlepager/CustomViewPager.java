/*
 * Implements a ViewPager whose swiping can be switched off through swipeEnabled, and which logs
 * any IllegalArgumentException thrown while handling touches, reporting the event as unhandled
 * instead of crashing.
 */
package com.fenrevia.noz_shz.presentation.page.articlepager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class CustomViewPager extends ViewPager {
    /**
     * Boxed and set to true by both constructors. Assigning null would make the unboxing in the
     * touch methods throw.
     */
    public Boolean swipeEnabled;

    public CustomViewPager(final Context context) {
        super(context);
        this.swipeEnabled = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        try {
	    // Short-circuits when swiping is disabled, so the pager neither intercepts nor sees the
	    // event.
	    return this.swipeEnabled && super.onInterceptTouchEvent(motionEvent);
        } catch (final IllegalArgumentException ex) {
            Logger.log((Throwable) ex);
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        try {
	    return this.swipeEnabled && super.onTouchEvent(motionEvent);
        } catch (final IllegalArgumentException ex) {
            Logger.log((Throwable) ex);
            return false;
        }
    }

	public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		this.swipeEnabled = Boolean.valueOf(true);
	}

}
