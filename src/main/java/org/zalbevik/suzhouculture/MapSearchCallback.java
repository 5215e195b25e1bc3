/*
 * Applies one page of search results to the map screen's result list. activity.pageIndex decides
 * whether the page replaces or extends the rows. The keyword is used only in the empty message,
 * and a failed request offers a retry.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CultureActivity;
import org.zalbevik.suzhouculture.widget.PullRefreshListHolder;

/**
 * Shows a page of search results: page 1 replaces the rows (listResults is the adapter's own
 * list), later pages add to them; a page shorter than a full one ends paging.
 */
class MapSearchCallback extends Listener<ApiResult> {

    final ActivityCultureMap activity;
    final String keyword;

    MapSearchCallback(ActivityCultureMap activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(ApiResult result) {
        PullRefreshListHolder holder = activity.listHolder;
        ArrayList<CultureActivity> items = result.getData(ArrayList.class);
        if (items != null) {
            if (activity.pageIndex == 1) {
                activity.listResults = items;
                activity.resultAdapter.setItems(items);
            } else {
                activity.resultAdapter.addItems(items);
            }
            // PAGE_SIZE is a string, parsed on each reply. For example, with a size of 10, a page
            // of 7 rows ends paging so only pull-from-start remains, while a full page of 10
            // resets the state for another load.
            if (items.size() < Integer.parseInt(ApiClient.PAGE_SIZE)) {
                holder.setPullFromStartMode();
            } else {
                holder.resetRefreshState();
            }
            holder.hideEmpty();
        } else if (activity.pageIndex == 1) {
            activity.resultAdapter.clearItems();
            holder.showEmptyDisabled("没有找到与“" + keyword + "”相关的场馆");
        } else {
            holder.setPullFromStartMode();
        }
        // This runs on every success path, including the cleared list.
        activity.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // The empty view is enabled so the user can retry; rows already shown are not cleared
        // here.
        activity.listHolder.showEmptyEnabled("请重新尝试");
    }
}
