/*
 * Shows a horizontally scrolling row of text tabs for the attached ViewPager and paints a
 * selection line under them. setViewPager registers listeners so that page drags move the line
 * between two tabs, page selections mark a tab and scroll to it, and adapter swaps rebuild the
 * tabs through notifyDataSetChanged. Style setters keep their values in fields and push them to
 * the existing tabs through updateTabs, so they work whether called before or after the tabs
 * exist. currentPosition and currentOffset are shared by the pager listener, select and onDraw.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs over a ViewPager: one text tab per page title, an indicator line under the selected
 * tab, and a tap on a tab selects its page. With selectionToCenter the selected tab scrolls to the
 * middle of the strip. shouldExpand and textAllCaps are read when the tabs are built.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public boolean shouldExpand = false;
    public boolean textAllCaps = true;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Page index and fraction towards the next page (0 up to below 1) that onDraw uses to place
     * the line; select resets the fraction to 0.
     */
    private int currentPosition;
    private float currentOffset;
    private boolean selectionToCenter;
    private int indicatorHeight;
    private int tabPadding;
    private ColorStateList textColor;
    private int textSizeSp = 12;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab container is stretched to at least the strip's width, so weighted tabs under
        // shouldExpand share the whole width.
        setFillViewport(true);
        // A HorizontalScrollView is a ViewGroup, which skips onDraw by default; without this the
        // indicator is never painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(24);
    }

    /**
     * Converts dp to pixels and drops the fraction: 2 dp at density 2.75 gives 5 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setSelectionToCenter(boolean selectionToCenter) {
        this.selectionToCenter = selectionToCenter;
    }

    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = dp(heightDp);
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingDp) {
        tabPadding = dp(paddingDp);
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Drag progress only needs a redraw to move the line; the tabs' selected state
                // changes in onPageSelected.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A new adapter brings new pages and titles, so the tabs are built again.
        pager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> notifyDataSetChanged());
        notifyDataSetChanged();
    }

    /** Builds one tab per page of the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs go first, so with no pager or adapter the strip is left empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Style is applied before selection, so new tabs get the current padding, size, caps and
        // color before the pager's page is marked and scrolled to.
        updateTabs();
        select(pager.getCurrentItem());
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setAllCaps(textAllCaps);
            // With no color list set, tabs keep the TextView default; a ColorStateList can colour
            // the selected tab differently through setSelected in select.
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
        }
    }

    private void select(int position) {
        currentPosition = position;
        currentOffset = 0f;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centering example: strip 400 px wide, tab at left 500 and 100 wide gives 500 - 150 =
            // 350; a negative result near the start is clamped to 0.
            int scrollX = selectionToCenter ? tab.getLeft() - (getWidth() - tab.getWidth()) / 2 : tab.getLeft();
            smoothScrollTo(Math.max(0, scrollX), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An out-of-range position, as with no tabs, gives null and nothing is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Between pages both edges move linearly towards the next tab: tab 0..100, next tab
        // 100..250 and offset 0.25 give a line from 25 to 137.5.
        if (next != null && currentOffset > 0f) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
