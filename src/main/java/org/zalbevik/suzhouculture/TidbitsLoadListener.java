/*
 * Feeds a list reply into the tidbits fragment's ad pager. On code 0 the list becomes the
 * adapter's items when an adapter exists, and the pager is shown; a network error hides the pager.
 */
package org.zalbevik.suzhouculture;

import android.view.View;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

class TidbitsLoadListener extends Listener<ApiResult> {

    TidbitsLoadListener(FragmentActivityTidbits tidbits) {
        this.tidbits = tidbits;
    }

    final FragmentActivityTidbits tidbits;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            ArrayList adNews = result.getData(ArrayList.class);
            if (tidbits.adAdapter != null) {
                tidbits.adAdapter.setItems(adNews);
                tidbits.adAdapter.notifyDataSetChanged();
            }

            // The pager is shown even when no adapter took the items.
            if (tidbits.adPager != null) {
                tidbits.adPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);

        if (tidbits.adPager != null) {
            tidbits.adPager.setVisibility(View.GONE);
        }
    }
}
