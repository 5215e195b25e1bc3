/*
 * Builds an HTML page from the tidbit's title, date and body and loads it into the activity's web
 * view. On success, TidbitWebViewClient ends the loading state when the page finishes. Network
 * errors end loading directly.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ItemContent;

class TidbitDetailCallback extends Listener<ApiResult> {

    final ActivityTidbitDetail activity;

    TidbitDetailCallback(ActivityTidbitDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        activity.content = result.getData(ItemContent.class);
        // UTF-8 is set so that the Chinese date label and the body text decode correctly.
        activity.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The title appears twice, once in <title> and once as an <h2> heading. A grey date line
        // and a horizontal rule follow, then the body HTML exactly as returned.
        String data = "<title>" + activity.content.getTitle() + "</title>" +
                "<h2>" + activity.content.getTitle() + "</h2>" +
                "<p color=#929292>" +
                "<font color=#929292>" + "日期：" + activity.content.getDate() + "</font>" +
                "</p>" +
                "<hr size=1 color=#bebebe />" +
                activity.content.getText();
        // The base URL and history URL are both null, and the body is inserted as raw HTML.
        activity.webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        // On success, this client is what turns loading off, because this method never hides it
        // itself.
        activity.webView.setWebViewClient(new TidbitWebViewClient(this));
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        activity.showLoading(false, true);
    }
}
