// Stand-in for the handmark pull-to-refresh library: a LinearLayout around a refreshable view that refreshes on a pull at its edges.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist in this stub, unlike the library's Mode, which also has DISABLED,
     * PULL_FROM_END and MANUAL_REFRESH_ONLY. The constructor here also reads no ptrMode attribute
     * from the XML.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Drag (after friction) that must be passed before releasing starts a refresh. */
    private final int threshold;
    private final int touchSlop;
    private final T refreshableView;
    protected final TextView header;
    protected final TextView footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean showIndicator = true;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise. */
    private int pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        placeViews(refreshableView);
    }

    private static TextView indicator(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setVisibility(GONE);
        return v;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Lays out the indicators above and below the refreshable view. */
    protected void placeViews(T view) {
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addRefreshableView(view);
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected final void addRefreshableView(T view) {
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == header || child == footer || child == refreshableView) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Setting either listener leaves the other one in place, and startRefresh calls both. In the
     * library, setting one listener clears the other, so only one is ever called.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    /**
     * Here the flag only blanks the pull text in the header and footer. In the library it shows or
     * hides the small indicator arrows drawn over an adapter view.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void onRefreshComplete() {
        refreshing = false;
        reset();
    }

    /** Once posted, refreshes from the start as a pull down would. */
    public final void setRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    startRefresh(true);
                }
            }
        });
    }

    /** Drops an unfinished pull and hides the indicators; a running refresh is left running. */
    private void reset() {
        pull = 0;
        if (!refreshing) {
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pull == 0) {
            startPull(event.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && !startPull(event.getY() - downY)) {
                    return false;
                }
                showPull(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == 0) {
                    return false;
                }
                if (Math.abs(event.getY() - downY) / 2 >= threshold) {
                    startRefresh(pull > 0);
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean pulling = pull != 0;
                reset();
                return pulling;
        }
        return false;
    }

    private boolean startPull(float dy) {
        if (refreshing || Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0 && isReadyForPullStart()) {
            pull = 1;
        } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
            pull = -1;
        }
        return pull != 0;
    }

    private void showPull(float dy) {
        TextView v = pull > 0 ? header : footer;
        int height = (int) Math.max(0, pull * dy / 2);
        v.setText(!showIndicator ? "" : height >= threshold ? "松开刷新" : pull > 0 ? "下拉刷新" : "上拉加载更多");
        v.setMinHeight(height);
        v.setVisibility(VISIBLE);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        pull = 0;
        TextView v = fromStart ? header : footer;
        v.setText("正在加载…");
        v.setMinHeight(threshold);
        v.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
        if (listener2 != null) {
            if (fromStart) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
    }
}
