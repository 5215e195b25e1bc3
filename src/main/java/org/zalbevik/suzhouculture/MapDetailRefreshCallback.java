package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.NetroidError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * A pull-down reload of the place: fills the screen as MapDetailCallback does and ends the pull.
 */
class MapDetailRefreshCallback extends MapDetailCallback {

    final PullToRefreshBase refreshView;

    MapDetailRefreshCallback(ActivityCultureMapDetail activity, PullToRefreshBase refreshView) {
        super(activity);
        this.refreshView = refreshView;
    }

    @Override
    public void onSuccess(ApiResult result) {
        super.onSuccess(result);
        refreshView.onRefreshComplete();
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        refreshView.onRefreshComplete();
    }
}
