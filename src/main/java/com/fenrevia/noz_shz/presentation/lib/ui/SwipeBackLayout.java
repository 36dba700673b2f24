/*
 * Lets the user drag a page's content off one edge to leave the screen. Touches go to a
 * ViewDragHelper whose DragCallback keeps the drag target on one axis between 0 and the layout's
 * size, reports progress on each move, and on release either slides the view off and ends the
 * screen or settles it back at 0. onInterceptTouchEvent leaves gestures to the scroll child while
 * it can still scroll towards the edge, and computeScroll drives the settling animation frame by
 * frame.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A layout whose content can be dragged away from one edge to go back: past half of its height
 * (or width) the screen closes, else the content springs back. The listener follows the drag with
 * its progress, 0 at rest and 1 fully dragged away. A drag starts only while the scroll child, if
 * any, is scrolled to its start.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface SwipeBackListener {
        void onSwipeProgress(float progress);
    }

    /** The dragged view; the first child when null. */
    public View target;
    /** The scrolling view inside the page; the drag waits until it is at its start. */
    public View scrollChild;
    public PagerAdapter currentPageListener;

    private DragEdge dragEdge = DragEdge.TOP;
    private SwipeBackListener listener;
    private boolean shouldEndActivity = true;
    private final ViewDragHelper dragHelper;
    /**
     * Distance in pixels of the target from rest along the drag axis, kept by
     * onViewPositionChanged and read on release.
     */
    private int offset;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }

    public void setShouldEndActivity(boolean shouldEndActivity) {
        this.shouldEndActivity = shouldEndActivity;
    }

    public void setCurrentPageListener(PagerAdapter currentPageListener) {
        this.currentPageListener = currentPageListener;
    }

    private View dragTarget() {
        // The first child is looked up once and kept; later child changes do not replace it.
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        return target;
    }

    private boolean vertical() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM;
    }

    /** Whether the scroll child can still scroll towards the drag edge. */
    private boolean childCanScroll() {
        if (scrollChild == null) {
            return false;
        }
        switch (dragEdge) {
            case TOP:
                // -1 asks about scrolling up or left, +1 down or right: with TOP, a list not yet
                // at its top still gets the gesture.
                return scrollChild.canScrollVertically(-1);
            case BOTTOM:
                return scrollChild.canScrollVertically(1);
            case LEFT:
                return scrollChild.canScrollHorizontally(-1);
            default:
                return scrollChild.canScrollHorizontally(1);
        }
    }

    private int range() {
        return vertical() ? getHeight() : getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no target, or a child that can still scroll, the gesture stays with the child; only
        // otherwise is the drag helper asked.
        if (dragTarget() == null || childCanScroll()) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of an intercepted gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started in onViewReleased and asks for another frame
        // until the view has arrived.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finishSwipe() {
        Context context = getContext();
        // The context may wrap the Activity, so the wrapper chain is followed; if no Activity is
        // found nothing happens.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (shouldEndActivity) {
                activity.finish();
            } else {
                activity.onBackPressed();
            }
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == dragTarget();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A range on one axis only, so the helper starts drags along that axis alone.
            return vertical() ? range() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return vertical() ? 0 : range();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEdge == DragEdge.TOP) {
                // TOP lets the view move down from 0 to the full height: for 1000 px, a drag to
                // 1200 stops at 1000 and one above 0 stays at 0; BOTTOM mirrors this to -1000..0.
                return Math.max(0, Math.min(top, range()));
            }
            if (dragEdge == DragEdge.BOTTOM) {
                return Math.min(0, Math.max(top, -range()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEdge == DragEdge.LEFT) {
                return Math.max(0, Math.min(left, range()));
            }
            if (dragEdge == DragEdge.RIGHT) {
                return Math.min(0, Math.max(left, -range()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = Math.abs(vertical() ? top : left);
            // range() is 0 before layout, and the guard avoids dividing by it; offset 300 of 1000
            // reports 0.3.
            if (listener != null && range() > 0) {
                listener.onSwipeProgress(Math.min(1f, (float) offset / range()));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int end = 0;
            // Only distance decides, not fling speed: with range 1000, 501 closes and 500 springs
            // back. finishSwipe runs before the view settles.
            if (offset > range() / 2) {
                finishSwipe();
                // Bottom and right drags move negative, so the view slides off the side it was
                // dragged towards.
                end = (dragEdge == DragEdge.BOTTOM || dragEdge == DragEdge.RIGHT) ? -range() : range();
            }
            // settleCapturedViewAt returns true while movement remains, and computeScroll carries
            // it on.
            if (dragHelper.settleCapturedViewAt(vertical() ? 0 : end, vertical() ? end : 0)) {
                postInvalidateOnAnimation();
            }
        }
    }
}
