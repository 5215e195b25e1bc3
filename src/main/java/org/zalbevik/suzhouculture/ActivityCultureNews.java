/*
 * Hosts the culture news list, placing FragmentCultureNews in the page's fragment container with
 * kind_id set to 2, under the news title with the action button hidden. Requests tagged
 * request_news are cancelled when the page is destroyed.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

/**
 * 文化资讯页面
 */
public class ActivityCultureNews extends ActivityBase implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		initTitleBar();

		FragmentCultureNews fragmentCultureNews= new FragmentCultureNews();
		Bundle args = new Bundle();
		// The value 2 is passed to the fragment under kind_id as it stands.
		args.putInt("kind_id", 2);
		fragmentCultureNews.setArguments(args);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragmentCultureNews);
		transaction.commit();

	}

	private void initTitleBar() {
		setTitle(R.string.prompt_item_culture_consult);

		ImageView actionButton = (ImageView) findViewById(R.id.btn_action);
		actionButton.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_news");
	}
}
