package org.zalbevik.suzhouculture;

import android.view.View;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Shows the ad pager with the ads from a successful reply and hides it on failure.
 */
class CultureActivityListListener extends Listener<ApiResult> {

    CultureActivityListListener(FragmentCultureActivity activity) {
        this.activity = activity;
    }

    final FragmentCultureActivity activity;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            ArrayList adNews = result.getData(ArrayList.class);
            activity.adAdapter.setItems(adNews);
            activity.adAdapter.notifyDataSetChanged();
            // The pager is made visible only after the adapter already holds the new items.
            if (activity.adPager != null) {
                activity.adPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        if (activity.adPager != null) {
            activity.adPager.setVisibility(View.GONE);
        }
    }
}
