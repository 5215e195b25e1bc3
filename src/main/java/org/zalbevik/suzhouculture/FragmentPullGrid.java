/*
 * Hosts a paged pull-to-refresh grid. onCreateView inflates the grid layout and builds refreshView
 * and the GridCallback. setAdapter attaches a subclass's adapter and loads the first page right
 * away. Pull gestures reset or advance page before calling loadPage again. Subclasses override
 * loadPage to send a request answered by callback, which fills or extends the adapter depending on
 * page and turns the activity's loading indicator off. page and keyword are shared between the
 * gesture handlers, the callback and the empty-list message.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.duowan.mobile.netroid.NetroidError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.widget.PullRefreshGridHolder;

/**
 * Grid counterpart of FragmentPullList. setAdapter may only be called after onCreateView, which
 * creates refreshView and callback.
 */
public class FragmentPullGrid<T> extends Fragment 
    implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>{

    /**
     * One-based page number; 1 makes the callback replace the adapter's items, and anything higher
     * makes it append.
     */
    protected int page = 1;
    /**
     * Null or empty means a plain listing; otherwise it is quoted in the empty-result message.
     * Nothing in this class assigns it.
     */
    protected String keyword = null;

    private PullRefreshGridHolder refreshView;
    protected ItemListAdapter<T> adapter;
    protected FragmentPullGrid<T>.GridCallback callback;

    public FragmentPullGrid() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pull_fresh_grid, container, false);
        refreshView = new PullRefreshGridHolder(rootView, this);
        callback = new GridCallback();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    }

    protected void setAdapter(ItemListAdapter<T> listAdapter) {
        adapter = listAdapter;
        refreshView.getRefreshLayout().setAdapter(adapter);
        // Starts the refresh animation and then loads page 1 at once, so the adapter must be fully
        // set up when passed in.
        refreshView.getRefreshLayout().setRefreshing();
        refreshView.getRefreshLayout().setOnItemClickListener(this);
        loadPage(page);
    }

    protected void loadPage(int pageNumber) {
        ((ActivityBase) getActivity()).showLoading(true, false);
    }

    public void search(String keyword) {

    }

    private class GridCallback extends com.duowan.mobile.netroid.Listener<ApiResult> {

        @Override
        public void onSuccess(ApiResult response) {
            // code 0: data returned, code 1: empty list
            if (response.getCode() == 0) {
                ArrayList<T> items = response.getData(ArrayList.class);
                if (page == 1) {
                    adapter.setItems(items);
                } else if (page > 1) {
                    adapter.addItems(items);
                }
                adapter.notifyDataSetChanged();

                // A short page ends paging. For example, with a page size of 20 and 12 items
                // returned, the grid switches to pull-from-start mode, while a full 20 resets the
                // refresh state so another pull-up can follow.
                if (items.size() < Integer.valueOf(ApiClient.PAGE_SIZE).intValue()) {
                    refreshView.setPullFromStartMode();
                } else {
                    refreshView.resetRefreshState();
                }
                refreshView.hideEmpty();
            } else if (response.getCode() == 1) {
                // An empty first page clears whatever the adapter held before, such as rows from
                // an earlier search.
                if (page == 1) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    if (keyword == null || keyword.equals("")) {
                        refreshView.showEmptyDisabled("列表为空");
                    } else {
                        refreshView.showEmptyDisabled("未搜索到与“"+keyword+"”相关内容！");
                    }
                } else {
                    refreshView.setPullFromStartMode();
                }
            }
            ((ActivityBase)getActivity()).showLoading(false, false);
        }

        @Override
        public void onError(NetroidError result) {
            super.onError(result);
            refreshView.showEmptyEnabled("请重新尝试");
            ((ActivityBase)getActivity()).showLoading(false, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> view) {
        page = 1;
        loadPage(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> view) {
        // page is advanced before the request, with no network check, and the callback reads it
        // when the reply arrives to choose append over replace.
        page++;
        loadPage(page);
    }
}
