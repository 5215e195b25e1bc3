/*
 * Base for paged pull-to-refresh lists. onCreateView builds refreshView and ListCallback, and
 * setAdapter wires in the adapter and the click listener. Pull gestures set page and call the
 * subclass's loadPage, which sends its request with callback. ListCallback reads page when the
 * reply arrives to replace or append rows. It ends paging on a short or empty page and turns
 * errors into an empty view that can lead to the login screen. When the device reports no network,
 * gestures skip the load and show a toast instead.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.mobile.netroid.NetroidError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.widget.PullRefreshListHolder;

/**
 * Base for paged pull-to-refresh lists. Subclasses call setAdapter after super.onCreateView has
 * built refreshView and callback, then override loadPage to send the request with callback.
 */
public class FragmentPullList<T> extends Fragment 
    implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * One-based; reset to 1 by pull-down, raised by pull-up, and read by ListCallback when a reply
     * arrives rather than when the request was sent.
     */
    protected int page = 1;
    /**
     * Receives message 1 one second after a pull made without network.
     */
    private Handler handler = new PullListHandler(this);

    protected PullRefreshListHolder refreshView;
    protected ItemListAdapter<T> adapter;
    protected FragmentPullList<T>.ListCallback callback;

    public FragmentPullList() { }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pull_fresh_list, container, false);
        refreshView = new PullRefreshListHolder(rootView, this);
        callback = new ListCallback();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Unlike the grid base, this does not call loadPage itself; it only puts the layout into its
     * refreshing state and registers the click listener.
     */
    protected void setAdapter(ItemListAdapter<T> listAdapter) {
        adapter = listAdapter;
        // Needs refreshView, so it must run after onCreateView.
        refreshView.getRefreshLayout().setAdapter(adapter);
        refreshView.getRefreshLayout().setRefreshing();
        refreshView.getRefreshLayout().setOnItemClickListener(this);
    }

    protected void loadPage(int pageNumber) {
    	
    }
    
    /**
     * Runs on refresh only when the adapter shows its banner.
     */
    protected void reload() {
    	
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel a pending ad request
        if (adapter != null && adapter.showBanner) {
            ((ActivityBase) getActivity()).apiClient.cancelRequests("request_ad");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // page changes only when a request will go out, so a pull without network leaves the
        // current page number intact for the next pull.
        if (ApiClient.isNetworkAvailable(getActivity())) {
            page = 1;
            loadPage(page);
            // The banner reload runs alongside the page-1 load, and only when the adapter shows a
            // banner.
            if (adapter.showBanner) {
            	reload();
            }
        } else {
            handler.sendEmptyMessageDelayed(1, 1000);
            ((ActivityBase) getActivity()).showToast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        if (ApiClient.isNetworkAvailable(getActivity())) {
            page++;
            loadPage(page);
        } else {
            handler.sendEmptyMessageDelayed(1, 1000);
            ((ActivityBase) getActivity()).showToast("网络异常，请检查网络连接！");
        }
    }

    protected class ListCallback extends com.duowan.mobile.netroid.Listener<ApiResult> implements View.OnClickListener {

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

                // With a page size of 20, a reply of 12 items switches the holder to
                // pull-from-start mode, while exactly 20 resets the refresh state to allow another
                // pull-up.
                if (items.size() < Integer.valueOf(ApiClient.PAGE_SIZE).intValue()) {
                    refreshView.setPullFromStartMode();
                } else {
                    refreshView.resetRefreshState();
                }
                refreshView.hideEmpty();
            } else if (response.getCode() == 1){
                // An empty first page clears old rows; an empty later page only means the previous
                // page was the last.
                if (page == 1) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    refreshView.showEmptyDisabled("列表为空");
                } else {
                    refreshView.setPullFromStartMode();
                }
            } else {
                // Any code other than 0 or 1 is handled like the end of the list.
                refreshView.setPullFromStartMode();
            }
        }

        @Override
        public void onError(NetroidError result) {
            super.onError(result);
            // A result.errorCode of -1 shows the login dialog and makes the empty view open the login
            // screen. Other failures show a retry message.
            if (result.errorCode == -1) {
                ((ActivityBase) getActivity()).showLoginDialog(false);
                refreshView.showEmptyEnabled("请登录后，重新尝试！");
                // This callback is also the click listener, so a tap on the empty view reaches
                // onClick below.
                refreshView.emptyView.setOnClickListener(this);
            } else {
                refreshView.showEmptyEnabled("请重新尝试");
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.empty:
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
