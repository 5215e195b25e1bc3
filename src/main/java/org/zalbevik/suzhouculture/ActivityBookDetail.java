/*
 * Shows one book's details, fetched by id from the library or community endpoint depending on the
 * kind id in the launching intent, with share and favorite buttons in the title bar. onCreate
 * registers the text views for pinch resizing, shows a loading dialog, and starts both the
 * favorite check and the detail request. The detail callback fills the views and hides the dialog.
 * Clicks do nothing until the book has loaded, and pending detail requests are cancelled when the
 * activity is destroyed.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.image.NetworkImageView;
import com.umeng.socialize.media.UMImage;

import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.BookEntity;
import org.zalbevik.suzhouculture.widget.ShareHelper;

public class ActivityBookDetail extends ActivityBaseDetail implements
		View.OnClickListener, FavoriteStateCallback.Collectable {

	private TextView nameView;
	private TextView infoView;
	private TextView ownerView;
	private TextView priceView;
	private TextView tipsView;
	private NetworkImageView logoView;

	private BookEntity bookEntity;
	private ShareHelper sharePanel;
	/**
	 * Favorite state mirrored on the collect button; change it through setCollected so the icon
	 * stays in step.
	 */
	boolean collected;

	private ImageView collectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_detail);
		// Must follow setContentView, since it looks up the title-bar buttons in this layout.
		setupActionButtons();
		Intent intent = getIntent();
		int bookId = intent.getIntExtra("id", 0);
		kindId = intent.getIntExtra("kind_id", 0);

		nameView = (TextView) findViewById(R.id.txt_name);
		infoView = (TextView) findViewById(R.id.txt_info);
		ownerView = (TextView) findViewById(R.id.txt_owner);
		priceView = (TextView) findViewById(R.id.txt_price);
		tipsView = (TextView) findViewById(R.id.txt_tips);
		logoView = (NetworkImageView) findViewById(R.id.logo);

		textViews.add(nameView);
		textViews.add(infoView);
		textViews.add(ownerView);
		textViews.add(priceView);
		textViews.add(tipsView);
		textViews.add((TextView) findViewById(R.id.txt_info_title));
		// Applies the saved font level once, after all six views are registered.
		refreshTextSize();
		BookDetailCallback callback = new BookDetailCallback();
		showLoading(true, true);
		// The favorite status arrives through BookDetailCollectListener, which receives this
		// activity.
		apiClient.checkFavorite(kindId, bookId, new BookDetailCollectListener(this));
		// Kind 4 uses the library detail request and kind 5 the community one; any other kind
		// requests no detail.
		if (kindId == 4) {
			apiClient.getLibraryBookDetail(bookId, callback);
		} else if (kindId == 5) {
			apiClient.getCommunityBookDetail(bookId, callback);
		}
		sharePanel = new ShareHelper(this, 1);
	}

	private class BookDetailCallback extends Listener<ApiResult> {

		@Override
		public void onSuccess(ApiResult result) {
			bookEntity = result.getData(BookEntity.class);
			// Empty data only hides the dialog; bookEntity stays null, so the buttons keep
			// ignoring clicks.
			if (bookEntity == null) {
				showLoading(false, true);
				return;
			}
			nameView.setText(bookEntity.getName());
			infoView.setText(bookEntity.getInfo());
			ownerView.setText(getString(R.string.prompt_book_owner)
					+ bookEntity.getOwner());
			tipsView.setText(bookEntity.getTips());
			priceView.setText(getString(R.string.prompt_book_price)
					+ bookEntity.getPrice());
			// The image is fetched by its URL through the ApiClient's image loader.
			logoView.setImageUrl(bookEntity.getImageUrl(), apiClient.getImageLoader());
			showLoading(false, true);
		}

		@Override
		public void onError(NetroidError error) {
			super.onError(error);
			showLoading(false, true);
		}

	}

	private int kindId = 0;

	final void updateCollectButton() {
		if (collected) {
			collectButton.setImageResource(R.drawable.bg_collected_btn);
		} else {
			collectButton.setImageResource(R.drawable.bg_collect_btn);
		}
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
		updateCollectButton();
	}

	@Override
	public void onClick(View v) {
		// Nothing to share or collect until the book has been loaded.
		if (bookEntity == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_action:
			sharePanel.share(bookEntity.getInfo(), bookEntity.getName(), SHARE_URL, new UMImage(this, bookEntity.getImageUrl()));
			break;
		case R.id.btn_action2:
			if (collected) {
				// deleteFavorite takes the kind as a String first, while addFavorite takes it as
				// an int after the id.
				apiClient.deleteFavorite(String.valueOf(kindId), bookEntity.getId(), new FavoriteDeleteCallback(this));
			} else {
				apiClient.addFavorite(bookEntity.getId(), kindId, bookEntity.getName(), bookEntity.getInfo(), new FavoriteAddCallback(this));
			}
			break;
		}
	}

	private void setupActionButtons() {
		setTitleWithFinish("");
		ImageView shareButton = (ImageView) findViewById(R.id.btn_action);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.bg_share_btn);
		shareButton.setOnClickListener(this);

		this.collectButton = (ImageView) findViewById(R.id.btn_action2);
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setImageResource(R.drawable.bg_collect_btn);
		collectButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests under TAG_BOOK_DETAIL so their responses do not arrive after the
		// activity is destroyed.
		apiClient.cancelRequests(ApiClient.TAG_BOOK_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the share helper; the field is null only if onCreate
		// did not reach its last line.
		if (sharePanel != null) {
			sharePanel.handleActivityResult(requestCode, resultCode, data);
		}
	}

}
