/*
 * Fills a collect-list thumbnail from an article lookup reply: on code 0 it applies the article's
 * image URL through the owning activity's image loader.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ArticleInfo;
import org.zalbevik.suzhouculture.model.CollectItem;

class CollectArticleImageListener extends Listener<ApiResult> {

    CollectArticleImageListener(FragmentCollect.CollectAdapter adapter, NetworkImageView view, CollectItem item) {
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
            ArticleInfo article = result.getData(ArticleInfo.class);
            // The view's tag must still hold this item's id; otherwise the view now shows a
            // different item and the reply is ignored.
            if (((Integer) view.getTag()).intValue() == item.getId()) {
                view.setImageUrl(article.getImageUrl(), (((ActivityBase) adapter.owner.getActivity()).apiClient.getImageLoader()));
            }
        }
    }
}
