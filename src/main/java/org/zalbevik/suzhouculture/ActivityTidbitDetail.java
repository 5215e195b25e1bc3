/*
 * Loads the tidbit whose id came in the intent into the web view that the base detail screen
 * keeps. A loading state shows until TidbitDetailCallback handles the answer.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.zalbevik.suzhouculture.model.ItemContent;

/**
 * A tidbit that is not a photo set: its title, date and text in a web view.
 */
public class ActivityTidbitDetail extends ActivityBaseDetail {

	ItemContent content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culture_news_detail);
		setTitleWithFinish("活动花絮");
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.txt_info);
		webView.setOnLongClickListener(new TidbitDetailLongClickListener(this));
		refreshTextSize();
		showLoading(true, true);
		// A missing "id" extra asks for tidbit 0; on destroy, requests are cancelled under the
		// same tag as on the team screen.
		apiClient.getTidbitDetail(getIntent().getIntExtra("id", 0), new TidbitDetailCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_volunteer_detail");
	}
}
