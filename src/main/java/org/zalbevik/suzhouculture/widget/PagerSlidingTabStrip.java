/*
 * Draws a scrollable row of text tabs tied to a ViewPager and keeps it in step with page swipes.
 * setViewPager builds one TextView per adapter page and installs a PageListener, which stores the
 * current page and swipe fraction, scrolls the row and invalidates; onDraw reads those values to
 * slide the indicator between tabs. Sub-menus are built on demand from tabInfos, whose entries
 * line up with tab positions, and a pick goes to TabScrollListener.
 */
package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.model.CategoryItem;

/**
 * A row of tabs, one per page of the ViewPager, with an indicator under the current one. With
 * pstsIsList and tab infos set, a tab that has children opens them as a sub-menu when tapped.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** One tab: its id, title and sub-menu items (CategoryItem). */
    public static class TabInfo {
        public int id;
        public String title;
        /**
         * Entries must be CategoryItem objects, since showSubMenu casts each one.
         */
        public ArrayList<Object> children;
    }

    /** Told which sub-menu item (index and id) of which tab was picked. */
    public interface TabScrollListener {
        void onScroll(int position, int childIndex, int childId);
    }

    /**
     * Set by setViewPager, which has to run before updateTabs or the page listener read it.
     */
    ViewPager pager;
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private int indicatorColor, underlineColor, dividerColor, indicatorHeight, underlineHeight;
    private int dividerPadding, tabPadding, scrollOffset, tabTextSize, tabBackground;
    private boolean shouldExpand, textAllCaps, isList;
    /**
     * currentPosition is the page left of the swipe and currentOffset the fraction (0 up to below
     * 1) scrolled past it; PageListener writes both and onDraw reads them.
     */
    private int currentPosition;
    private float currentOffset;
    private ArrayList<TabInfo> tabInfos;
    private TabScrollListener scrollListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Makes sure onDraw runs, because the indicator, underline and dividers are painted there
        // rather than by any child.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // The scroll view's only child; MATCH_PARENT together with setFillViewport lets expanded
        // tabs stretch over the full width when they fit.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(3));
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(1));
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dp(12));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(16));
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, dp(52));
        tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabTextSize, dp(14));
        tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
        isList = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsList, false);
        a.recycle();
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: dp(3) at density
     * 1.5 gives 4.5, stored as 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabInfos(ArrayList<TabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public void setTabScrollListener(TabScrollListener listener) {
        scrollListener = listener;
    }

    /** Builds one tab per page from the pager's adapter; call after the adapter is set. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces the pager's page-change listener; the adapter must already be set, since
        // getCount is called on it next.
        pager.setOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // Null titles pass through unchanged; upper-casing uses the default locale.
            tab.setText(textAllCaps && title != null ? title.toString().toUpperCase() : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            // With shouldExpand each tab gets width 0 and weight 1, so all tabs share the row
            // equally; otherwise each takes its text width plus tabPadding on both sides.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    public View getTab(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * Colours by the pager's current item rather than currentPosition, so text colour changes only
     * when a page is selected, not mid-swipe.
     */
    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? indicatorColor : Color.DKGRAY);
        }
    }

    /** Opens the sub-menu of the tab at position under it, when the tab has children. */
    void showSubMenu(int position) {
        // A tab past the end of tabInfos, or one without children, opens nothing.
        if (!isList || tabInfos == null || position >= tabInfos.size() || tabInfos.get(position).children == null) {
            return;
        }
        ArrayList<Object> children = tabInfos.get(position).children;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes focus while open; each row
        // dismisses it before notifying the listener.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < children.size(); i++) {
            final CategoryItem item = (CategoryItem) children.get(i);
            // Final copies let the click handler report this tab and row: picking the third row of
            // tab 1 sends onScroll(1, 2, the item's id).
            final int tab = position, index = i;
            TextView view = new TextView(getContext());
            view.setText(item.getName());
            view.setPadding(tabPadding, dp(10), tabPadding, dp(10));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (scrollListener != null) {
                        scrollListener.onScroll(tab, index, item.getId());
                    }
                }
            });
            list.addView(view);
        }
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(getTab(position));
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            int x = child.getLeft() + offset;
            // Only the first tab at rest scrolls to 0; any other spot is shifted left by
            // scrollOffset to keep room at the edge. With scrollOffset 156 px, tab 2 at left 300
            // and offset 0 scrolls to 144.
            if (position > 0 || offset > 0) {
                x -= scrollOffset;
            }
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || current == null) {
            return;
        }
        int height = getHeight();
        float left = current.getLeft(), right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Mid-swipe the indicator is interpolated: offset 0.25 between a tab spanning 100 to 200
        // and the next at 200 to 320 gives left 125 and right 230.
        if (currentOffset > 0f && next != null) {
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // Draws one divider fewer than there are tabs, at the right edge of each tab but the last,
        // inset by dividerPadding top and bottom.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // The scroll offset is the swipe fraction of the current tab's width, so the row
            // follows the finger in proportion.
            scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Resets the fraction so onDraw puts the indicator squarely under the selected tab.
            currentOffset = 0f;
            updateTabs();
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the swipe settles, snaps the row to the selected tab with no partial
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    }
}
