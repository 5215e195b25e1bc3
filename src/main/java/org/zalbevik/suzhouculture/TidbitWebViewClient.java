/*
 * Ends the tidbit screen's loading state once the web view reports that the page has finished,
 * reaching the activity through the callback that created it.
 */
package org.zalbevik.suzhouculture;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TidbitWebViewClient extends WebViewClient {

	final TidbitDetailCallback callback;

	TidbitWebViewClient(TidbitDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		callback.activity.showLoading(false, true);
	}
}
