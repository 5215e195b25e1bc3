/*
 * Feeds a list reply into the friend books fragment's ad pager. On code 0 the list becomes the
 * adapter's items and the pager is shown; a network error hides the pager.
 */
package org.zalbevik.suzhouculture;

import android.view.View;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

class FriendBooksListListener extends Listener<ApiResult> {

    FriendBooksListListener(FragmentFriendBooks fragment) {
        this.fragment = fragment;
    }

    final FragmentFriendBooks fragment;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            ArrayList adNews = result.getData(ArrayList.class);
            // Items are set only while the pager exists, so a reply for a fragment without its
            // pager changes nothing.
            if (fragment.adPager != null) {
                fragment.adAdapter.setItems(adNews);
                fragment.adAdapter.notifyDataSetChanged();

                if (fragment.adPager != null) {
                    fragment.adPager.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        if (fragment.adPager != null) {
            fragment.adPager.setVisibility(View.GONE);
        }
    }
}
