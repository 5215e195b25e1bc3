/*
 * Turns the category reply into the activity's tabs: code 0 passes the tab list, with one new
 * fragment per tab, to setTabs, while any other code or a network error shows a toast.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

/**
 * Receives the video categories (api.category): one FragmentVideos per category tab, whose
 * children become the tab's sub-menu.
 */
class CultureVideosCallback extends Listener<ApiResult> {

    final ActivityCultureVideos activity;

    CultureVideosCallback(ActivityCultureVideos activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            ArrayList<PagerSlidingTabStrip.TabInfo> tabs = result.getData(ArrayList.class);
            ArrayList<FragmentVideos> fragments = new ArrayList<FragmentVideos>();
            // The two lists have the same length, so tab i pairs with fragment i; an empty tab
            // list gives no fragments.
            for (int i = 0; i < tabs.size(); i++) {
                fragments.add(new FragmentVideos());
            }
            activity.setTabs(tabs, fragments);
        } else {
            activity.showToast(result.getMessage());
        }
    }

    /**
     * A network failure runs the default handling first, then asks the user to check the
     * connection.
     */
    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        activity.showToast("网络异常，请检查网络连接！");
    }
}
