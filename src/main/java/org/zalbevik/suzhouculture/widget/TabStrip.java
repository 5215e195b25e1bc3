/*
 * Builds a horizontally scrolling row of TextView tabs from a list of CategoryItem and marks the
 * tab at selectedPosition with the selected colour and a bar drawn under it in onDraw. setData
 * rebuilds every tab from scratch. Each tab's click goes to a helper object made with this strip
 * and the tab's index. The listener set through setOnTabClickedListener is kept in
 * tabClickListener for that helper to reach.
 */
package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.model.CategoryItem;

/**
 * A row of text tabs, one per category; the chosen tab is coloured and underlined and the
 * listener hears the chosen category's id. The first tab starts chosen without a call.
 */
public class TabStrip extends HorizontalScrollView {

    public interface TabClickListener {
        void onTabClicked(int id);
    }

    /**
     * Single child of the scroll view; setData refills it, and onDraw reads its children's bounds
     * to place the indicator.
     */
    LinearLayout tabsContainer;
    int textColor;
    int selectedTextColor;
    /**
     * Index into both data and tabsContainer's children; 0 by default, which is why the first tab
     * starts chosen.
     */
    int selectedPosition = 0;
    ArrayList<CategoryItem> data;
    TabClickListener tabClickListener;
    private final Paint indicatorPaint = new Paint();

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the strip's full width when the tabs are narrower, so the
        // weight-1 tabs share the spare space.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator bar would never be
        // painted.
        setWillNotDraw(false);
        textColor = getResources().getColor(R.color.black);
        selectedTextColor = getResources().getColor(R.color.main_color);
        // The bar uses the same colour as the chosen tab's text.
        indicatorPaint.setColor(selectedTextColor);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(ArrayList<CategoryItem> data) {
        this.data = data;
        // Clears the old tabs so a second call replaces the row instead of appending to it.
        tabsContainer.removeAllViews();
        // 12 dp in pixels, truncated; at density 2.0 this gives 24 px of padding on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(data.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            // the package's per-tab click helper, not the nested interface of the same name
            tab.setOnClickListener(new org.zalbevik.suzhouculture.widget.TabClickListener(this, i));
            // WRAP_CONTENT with weight 1 keeps each tab at least as wide as its text and splits
            // any leftover width equally.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Asks for a redraw so the indicator follows the new tab bounds.
        invalidate();
    }

    public void setOnTabClickedListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs, or when selectedPosition is past the last one; the guard
        // below then draws nothing.
        View tab = tabsContainer.getChildAt(selectedPosition);
        if (tab != null) {
            // 3 dp thick, e.g. 6 px at density 2.0, drawn from getHeight() - 6 down to the bottom
            // edge across the chosen tab's left and right bounds.
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
