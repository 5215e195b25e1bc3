package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ItemContent;

/**
 * The gallery's data (api.whzyhdinfo): keeps the content, hands its pictures to the pager and
 * shows the current page's text.
 */
class GalleryDataCallback extends Listener<ApiResult> {

    final ActivityGallery activity;

    GalleryDataCallback(ActivityGallery activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.content = result.getData(ItemContent.class);
            if (activity.content.getImages() != null) {
                activity.items.addAll(activity.content.getImages());
            }
            activity.adapter.notifyDataSetChanged();
            // the pager reports no scroll for its first page: show that page's "1/N text" now
            activity.onPageScrolled(activity.pager.getCurrentItem(), 0, 0);
        }
    }
}
