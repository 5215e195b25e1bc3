/*
 * Fills a collect-list thumbnail from a video lookup reply: on code 0 it applies the video's image
 * URL through the owning activity's image loader.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CollectItem;
import org.zalbevik.suzhouculture.model.VideoInfo;

class CollectVideoImageListener extends Listener<ApiResult> {

    CollectVideoImageListener(FragmentCollect.CollectAdapter adapter, NetworkImageView view, CollectItem item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    final FragmentCollect.CollectAdapter adapter;

    final NetworkImageView view;

    final CollectItem item;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            VideoInfo video = result.getData(VideoInfo.class);
            // The view's tag must still hold this item's id; otherwise the view now shows a
            // different item and the reply is ignored.
            if (((Integer) view.getTag()).intValue() == item.getId()) {
                view.setImageUrl(
                        video.getImageUrl(),
                        (((ActivityBase) adapter.owner.getActivity()).apiClient.getImageLoader()));
            }
        }
    }
}
