/*
 * Fades a coordinator child out when nested content scrolls with a positive dy and back in when dy
 * is negative, reacting only to vertical nested scrolls. visibilityState remembers the last
 * switch, so a run of events in one direction starts at most one fade, and animator holds the
 * running fade so that a reversal can cancel it. Both fades run only while ressortFabState of the
 * activity-scoped WelreVanViewModel is true, and a finished fade hides or shows the view's direct
 * children to match its alpha.
 */
package com.fenrevia.noz_shz.presentation.page.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider
import app.welrevan.WelreVanViewModel

class ScrollFadeBehaviour<V : View> : CoordinatorLayout.Behavior<V> {
    /**
     * Fade that is running now, or null once it ends; a new fade cancels it first.
     */
    var animator: ViewPropertyAnimator? = null
    /**
     * 2 means shown and 1 hidden; the view starts as shown.
     */
    var visibilityState = 2

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun animateAlpha(view: V, alpha: Float, duration: Long, interpolator: TimeInterpolator) {
        animator = view.animate().alpha(alpha).setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@ScrollFadeBehaviour.animator = null
                    // The only targets are 0 and 1, so 0.5 splits them: a finished fade-out sets
                    // the children GONE and a finished fade-in makes them VISIBLE.
                    setChildrenVisible(view, alpha >= 0.5f)
                }
            })
    }

    /**
     * Only direct children change: the view's own visibility stays as it is, and a view that is
     * not a ViewGroup is left alone.
     */
    private fun setChildrenVisible(view: V, visible: Boolean) {
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                var child = view.getChildAt(i)
                child.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        view: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // This is an equality check, not a bit test, so a scroll offering both axes (horizontal 1
        // plus vertical 2, value 3) is refused.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        view: V, target: View,
        dx: Int, dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // A positive dy hides and a negative dy shows, while zero changes nothing. The state check
        // keeps repeated events in one direction from restarting the animation.
        if (dy > 0) {
            if (visibilityState != 1) {
                animator?.apply {
                    cancel()
                    view.clearAnimation()
                }
                // The state switches even when the flag below is false, so no fade happens and
                // further events in this direction are ignored until dy reverses.
                visibilityState = 1

                // walk up the context wrappers to the hosting activity
                var context = view.context
                var activity: ComponentActivity? = null
                while (context is ContextWrapper) {
                    if (context is ComponentActivity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }

                // The !! throws if no ComponentActivity is found among the context wrappers.
                if (ViewModelProvider(activity!!)[WelreVanViewModel::class.java].ressortFabState.value == true) {
                    animateAlpha(view, 0f, 500, LinearOutSlowInInterpolator())
                }
            }
        } else if (dy < 0) {
            if (visibilityState != 2) {
                animator?.apply {
                    cancel()
                    view.clearAnimation()
                }
                visibilityState = 2

                var context = view.context
                var activity: ComponentActivity? = null
                while (context is ContextWrapper) {
                    if (context is ComponentActivity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }
                if (ViewModelProvider(activity!!)[WelreVanViewModel::class.java].ressortFabState.value == true) {
                    // The children are made visible before the fade-in because the last fade-out
                    // left them GONE.
                    setChildrenVisible(view, true)
                    animateAlpha(view, 1f, 800, AccelerateInterpolator())
                }
            }
        }
    }
}
