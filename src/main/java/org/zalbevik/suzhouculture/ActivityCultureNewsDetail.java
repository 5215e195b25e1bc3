/*
 * Shows one news article, chosen by the intent's id, in a WebView with JavaScript enabled, with
 * share and favourite buttons in the title bar. onCreate sends two requests side by side: a
 * favourite check handled by FavoriteStateCallback and the article fetch handled by
 * NewsDetailCallback. setCollected keeps the collected flag and the favourite icon in step. Button
 * clicks are ignored until newsItem is set. Results from the share flow go back to ShareHelper
 * through onActivityResult.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.umeng.socialize.media.UMImage;

import org.zalbevik.suzhouculture.model.NewsDetail;
import org.zalbevik.suzhouculture.widget.ShareHelper;

/**
 * 文化资讯详细信息页面
 */
public class ActivityCultureNewsDetail extends ActivityBaseDetail implements
		android.view.View.OnClickListener, FavoriteStateCallback.Collectable {

	private ImageView collectButton;

	WebView contentView;

	String shareUrlFormat = "http://culture.example/p/webpage.info/id-%s/%s.html";
	NewsDetail newsItem;

	/**
	 * Decides whether the favourite button deletes or adds. It changes only through setCollected.
	 */
	boolean collected;

	private PopupWindow popup;

	private ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culture_news_detail);
		initTitleBar();

		int newsId = getIntent().getIntExtra("id", 0);

		contentView = (WebView) findViewById(R.id.txt_info);// webview用于显示新闻内容

		final WebSettings wSet = contentView.getSettings();
		wSet.setDefaultTextEncodingName("UTF-8");
		wSet.setJavaScriptEnabled(true);
		contentView.setOnLongClickListener(new NewsLongClickListener(this));
		// Also stored in the inherited webView field.
		webView = contentView;

		showLoading(true, true);
		// The type 1 used here matches the one passed to addFavorite, deleteFavorite and
		// ShareHelper.
		apiClient.checkFavorite(1, newsId,
				new FavoriteStateCallback(this));
		apiClient.fetchNewsDetail(newsId,
				new NewsDetailCallback(this));

		shareHelper = new ShareHelper(this, 1);

	}

	/**
	 * 初始化标题栏的分享和收藏按钮
	 */
	private void initTitleBar() {
		setTitleWithFinish("");
		ImageView shareButton = (ImageView) findViewById(R.id.btn_action);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.bg_share_btn);
		shareButton.setOnClickListener(this);

		collectButton = (ImageView) findViewById(R.id.btn_action2);
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setImageResource(R.drawable.bg_collect_btn);
		collectButton.setOnClickListener(this);
		
	}

	/**
	 * Chooses the collected or uncollected icon from the current flag.
	 */
	final void updateCollectIcon() {
		if (collected) {
			collectButton.setImageResource(R.drawable.bg_collected_btn);
		} else {
			collectButton.setImageResource(R.drawable.bg_collect_btn);
		}
	}

	/**
	 * Called through the Collectable interface, so the flag and the icon always change together.
	 */
	public void setCollected(boolean collected) {
		this.collected = collected;
		updateCollectIcon();
	}

	/**
	 * 实现收藏与分享点击事件
	 */
	@Override
	public void onClick(View view) {
		// Nothing to share or collect until the news has been loaded.
		if (newsItem == null) {
			return;
		}
		switch (view.getId()) {

		// 分享按钮
		case R.id.btn_action:
		    // Shares the summary, title, a fixed link and the article image loaded from its URL.
		    shareHelper.share(newsItem.getSummary(),newsItem.getTitle(),"http://culture.example/p/webpage.down",new UMImage(this,newsItem.getImageUrl()));
			break;

		// 收藏按钮
		case R.id.btn_action2:
			if(collected){
				// The type is sent as the string form of 1.
				apiClient.deleteFavorite(String.valueOf(1), newsItem.getId(),
						new FavoriteDeleteCallback(this));
			}
			else{
				apiClient.addFavorite(
						newsItem.getId(), 1,
						newsItem.getTitle(), newsItem.getSummary(),
						new FavoriteAddCallback(this));
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_news_detail");
		// The WebView is destroyed after its requests are cancelled.
		contentView.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareHelper is created last in onCreate.
		if(shareHelper!=null){
			shareHelper.handleActivityResult(requestCode,resultCode,data);
		}
	}
}
