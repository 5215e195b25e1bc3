package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.NewsDetail;

/**
 * Shows the loaded news in the detail's web view: heading, a grey date and source line, a rule,
 * then the body, at the remembered text size.
 */
class NewsDetailCallback extends Listener<ApiResult> {

    final ActivityCultureNewsDetail activity;

    NewsDetailCallback(ActivityCultureNewsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        activity.showLoading(false, true);
        NewsDetail news = result.getData(NewsDetail.class);
        if (result.getCode() == 0 && news != null) {
            activity.newsItem = news;
            String data = "<h2>" + news.getTitle() + "</h2>" +
                    "<p><font color=#929292>" + news.getDate() + "　" + news.getFrom() + "</font></p>" +
                    "<hr size=1 color=#bebebe />" +
                    news.getContent();
            activity.contentView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            activity.refreshTextSize();
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        activity.showLoading(false, true);
    }
}
