// Stand-in for the handmark pull-to-refresh library: pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    /** As in the library, the indicators are the list's first and last rows (so items start at position 1). */
    @Override
    protected void placeViews(ListView view) {
        addRefreshableView(view);
        view.addHeaderView(wrap(header), null, false);
        view.addFooterView(wrap(footer), null, false);
    }

    private static View wrap(View indicator) {
        FrameLayout frame = new FrameLayout(indicator.getContext());
        frame.addView(indicator, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return frame;
    }
}
