package org.zalbevik.suzhouculture;

import android.view.View;

import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Shows the ad pager with the ads from a successful reply and hides it on failure.
 */
class CultureActivityListListener extends q<ApiResult> {

    CultureActivityListListener(FragmentCultureActivity activity) {
        this.activity = activity;
    }

    final FragmentCultureActivity activity;

    @Override
    public void a(ApiResult result) {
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
    public void a(r error) {
        super.a(error);
        if (activity.adPager != null) {
            activity.adPager.setVisibility(View.GONE);
        }
    }
}
