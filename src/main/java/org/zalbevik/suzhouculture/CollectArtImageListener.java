/*
 * Fills a collect-list thumbnail from a video lookup reply. On code 0 it sets the video's image
 * URL on the view through the owning activity's image loader, but only while the view's tag still
 * equals this item's id.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CollectItem;
import org.zalbevik.suzhouculture.model.VideoInfo;

class CollectArtImageListener extends Listener<ApiResult> {

    CollectArtImageListener(FragmentCollect.CollectAdapter adapter, NetworkImageView view, CollectItem item) {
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
            // The tag check drops a reply once the view carries another item's id; a null video is
            // skipped as well.
            if (video != null && (((Integer) view.getTag()).intValue() == item.getId())) {
                view.setImageUrl(
                        video.getImageUrl(),
                        (((ActivityBase) adapter.owner.getActivity()).apiClient.getImageLoader()));
            }
        }
    }

    /**
     * Only delegates to the base handler, so the view keeps whatever image it already had.
     */
    @Override
    public void onError(NetroidError error) {
        super.onError(error);
    }
}
