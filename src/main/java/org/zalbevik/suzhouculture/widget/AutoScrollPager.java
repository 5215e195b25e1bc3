package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.zalbevik.suzhouculture.R;

/**
 * A ViewPager that turns to the next page every few seconds while started (not while touched),
 * with a row of page dots at its bottom: select_src for the current page, unselect_src for the others.
 */
public class AutoScrollPager extends ViewPager {

	private static final long INTERVAL = 4000;

	private final Drawable selectSrc;
	private final Drawable unselectSrc;
	private final Handler handler = new Handler();
	private boolean autoScroll = true;
	private boolean running;
	private boolean lastPage;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollPager);
		selectSrc = a.getDrawable(R.styleable.AutoScrollPager_select_src);
		unselectSrc = a.getDrawable(R.styleable.AutoScrollPager_unselect_src);
		a.recycle();
	}

	public void startAutoScroll() {
		if (autoScroll && !running) {
			running = true;
			handler.postDelayed(next, INTERVAL);
		}
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(next);
	}

	/** For pages that only the user turns: startAutoScroll does nothing afterwards. */
	public void disableAutoScroll() {
		autoScroll = false;
		stopAutoScroll();
	}

	/** The last page shows no dots (its own controls sit there). */
	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
		invalidate();
	}

	/** After the adapter's items were replaced: back to the first page. */
	public void refresh() {
		setCurrentItem(0, false);
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (running) {
			handler.removeCallbacks(next);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				handler.postDelayed(next, INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (lastPage || count < 2 || selectSrc == null || unselectSrc == null) {
			return;
		}
		int size = selectSrc.getIntrinsicWidth() > 0 ? selectSrc.getIntrinsicWidth() : 16;
		// The canvas is scrolled with the pages; the dots stay put.
		int left = getScrollX() + (getWidth() - size * (2 * count - 1)) / 2;
		int top = getHeight() - size * 2;
		for (int i = 0; i < count; i++) {
			Drawable dot = i == getCurrentItem() ? selectSrc : unselectSrc;
			dot.setBounds(left + 2 * size * i, top, left + 2 * size * i + size, top + size);
			dot.draw(canvas);
		}
	}
}
