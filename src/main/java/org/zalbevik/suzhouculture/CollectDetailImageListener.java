/*
 * Fills a collect-list thumbnail from a news detail reply: on code 0 it passes the news image URL
 * through ApiRequest.toThumbnailUrl with "250x190" and "center" and loads the result with the
 * owning activity's image loader.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.api.ApiRequest;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CollectItem;
import org.zalbevik.suzhouculture.model.NewsDetail;

class CollectDetailImageListener extends Listener<ApiResult> {

    CollectDetailImageListener(FragmentCollect.CollectAdapter adapter, NetworkImageView view, CollectItem item) {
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
            NewsDetail news = result.getData(NewsDetail.class);
            // The view's tag must still hold this item's id; otherwise the view now shows a
            // different item and the reply is ignored.
            if (((Integer) view.getTag()).intValue() == item.getId()) {
                view.setImageUrl(
                        ApiRequest.toThumbnailUrl(news.getImageUrl(), "250x190", "center"),
                        (((ActivityBase) adapter.owner.getActivity()).apiClient.getImageLoader()));
            }
        }
    }
}
