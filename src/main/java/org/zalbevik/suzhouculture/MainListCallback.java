/*
 * Feeds the list returned with code 0 into the main screen's ad pager adapter and redraws the
 * pager. Every reply and every error ends the scroll view's refresh state.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

class MainListCallback extends Listener<ApiResult> {

    final ActivityMain activity;

    MainListCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            ArrayList posts = result.getData(ArrayList.class);
            // The order is setItems, then notify, then refresh, so the adapter holds the new items
            // before the pager redraws.
            activity.adPagerAdapter.setItems(posts);
            activity.adPagerAdapter.notifyDataSetChanged();
            activity.adPager.refresh();
        }

        // This runs for nonzero codes too, so a failed load still stops the refresh.
        activity.refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // Errors end the refresh as well, so the scroll view does not stay in its refreshing
        // state.
        activity.refreshScrollView.onRefreshComplete();
    }
}
