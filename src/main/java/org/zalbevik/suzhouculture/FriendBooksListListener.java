package org.zalbevik.suzhouculture;

import android.view.View;

import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Fills the ad pager on success. On failure the pager is hidden.
 */
class FriendBooksListListener extends q<ApiResult> {

    FriendBooksListListener(FragmentFriendBooks fragment) {
        this.fragment = fragment;
    }

    final FragmentFriendBooks fragment;

    @Override
    public void a(ApiResult result) {
        if (result.getCode() == 0) {
            ArrayList adNews = result.getData(ArrayList.class);
            // The adapter is updated only when adPager is non-null. Otherwise the list in the
            // reply is dropped.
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
    public void a(r error) {
        super.a(error);
        if (fragment.adPager != null) {
            fragment.adPager.setVisibility(View.GONE);
        }
    }
}
