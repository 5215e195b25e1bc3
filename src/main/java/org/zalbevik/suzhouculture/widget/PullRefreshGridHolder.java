/*
 * Wraps an inflated layout holding a pull-to-refresh grid and an empty-state text view, and
 * switches it between normal and empty modes. The constructor enables refresh from both ends and
 * hides the empty text. Both showEmpty methods show the text and limit refresh to pull-from-start,
 * so no load-more is offered on an empty page. resetRefreshState hides the text and restores both
 * ends, and getEmptyText reports the shown text, or null while it is hidden.
 */
package org.zalbevik.suzhouculture.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.zalbevik.suzhouculture.R;

public class PullRefreshGridHolder {
	/**
	 * Resource id of the container layout this holder is meant to wrap.
	 */
	public static final int LAYOUT_ID = R.id.layout_pull_fresh_grid;
	public View view;
	private PullToRefreshGridView refreshLayout;
	public TextView emptyView;

	/**
	 * The view must contain a PullToRefreshGridView with id list and a TextView with id empty, or
	 * the casts and calls below fail.
	 */
	public PullRefreshGridHolder(View view,
			PullToRefreshBase.OnRefreshListener2<GridView> listener) {
		super();
		this.view = view;
		this.refreshLayout = (PullToRefreshGridView) view
				.findViewById(R.id.list);
		this.refreshLayout.setMode(PullToRefreshBase.Mode.BOTH); // header/footer 都支持刷新操作
		this.refreshLayout.setOnRefreshListener(listener);
		// Hides the library's refresh indicator on the grid.
		this.refreshLayout.setShowIndicator(false);
		this.emptyView = (TextView) view.findViewById(R.id.empty);
		this.emptyView.setVisibility(View.GONE);
	}

	public View getView() {
		return view;
	}

	public PullToRefreshGridView getRefreshLayout() {
		return refreshLayout;
	}

	public GridView getGridView() {
		return refreshLayout.getRefreshableView();
	}

	public String getEmptyText() {
		// Returns null whenever the empty text is hidden, even if text was set earlier.
		return emptyView.getVisibility() == View.VISIBLE ? emptyView.getText()
				.toString() : null;
	}

	/**
	 * 显示不可点击的"Empty" View，并只保留下拉刷新.
	 * <p>
	 * 调用{@link #resetRefreshState()}方法可恢复上拉/下拉刷新.
	 * 
	 * @param text 空页面文字
	 * @see #showEmptyEnabled(String)
	 * @see #resetRefreshState()
	 */
	public void showEmptyDisabled(String text) {
		final TextView v = this.emptyView;
		v.setText(text);
		v.setVisibility(View.VISIBLE);
		v.setEnabled(false);

		// 只保留下拉刷新
		refreshLayout.onRefreshComplete();
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 显示可点击的"Empty" View，并只保留下拉刷新.
	 * <p>
	 * 调用{@link #resetRefreshState()}方法可恢复上拉/下拉刷新.
	 * 
	 * @param text 空页面文字
	 * @see #showEmptyDisabled(String)
	 * @see #resetRefreshState()
	 */
	public void showEmptyEnabled(String text) {
		final TextView v = emptyView;
		v.setText(text);
		v.setVisibility(View.VISIBLE);
		v.setEnabled(true);

		// 只保留下拉刷新
		refreshLayout.onRefreshComplete();
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 重置上拉/下拉刷新状态
	 */
	public void resetRefreshState() {
		// Restores both refresh directions whether or not the empty text was showing.
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		// 恢复“加载更多”机制
		refreshLayout.onRefreshComplete();
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

	}

	/**
	 * Only hides the text; the refresh mode stays as it was, unlike resetRefreshState.
	 */
	public void hideEmpty() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Narrows refresh to pull-from-start without showing the empty text, for example when the last
	 * page has loaded.
	 */
	public void setPullFromStartMode() {
		// 只保留下拉刷新
		refreshLayout.onRefreshComplete();
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
