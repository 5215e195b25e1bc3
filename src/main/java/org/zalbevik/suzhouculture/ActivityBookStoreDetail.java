/*
 * Shows one book store's details, with map, call, share and favorite actions. onCreate reads the
 * "id" extra, sets up the top bar buttons, the picture pager and the text views, then starts two
 * requests. The detail request goes to DetailCallback, which stores the result in store and fills
 * the views. The favorite check goes to a FavoriteStateCallback that is handed this activity as
 * its Collectable. onClick does nothing until store is set. After that, the collected flag decides
 * whether the collect button adds or removes the favorite.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ArticleInfo;
import org.zalbevik.suzhouculture.model.PictureItem;
import org.zalbevik.suzhouculture.widget.AutoScrollPager;
import org.zalbevik.suzhouculture.widget.PicturePagerAdapter;
import org.zalbevik.suzhouculture.widget.ShareHelper;

public class ActivityBookStoreDetail extends ActivityBaseDetail implements View.OnClickListener,
		FavoriteStateCallback.Collectable {
	
	/**
	 * Fills the detail views from the result's ArticleInfo. onSuccess and onError both end the loading
	 * indicator, so it closes on a result and on an error.
	 */
	private class DetailCallback extends Listener<ApiResult> {
		@Override
		public void onSuccess(ApiResult result) {
			// store is assigned before the views are filled, and from here on onClick stops
			// returning early.
			store = result.getData(ArticleInfo.class);            		
			infoView.setText(store.getDescription());
			locationView.setText(getString(R.string.prompt_map_pop_location) + store.getAddress());
			telephoneView.setText(getString(R.string.prompt_map_pop_tel) + store.getTelephone());
			// The tag keeps the bare number, without the prompt prefix shown in the text, so
			// onClick can dial it directly.
			telephoneView.setTag(store.getTelephone());
			// With no ad items, the pager falls back to one page showing the store's own image
			// with an empty title, so it never gets an empty list from here.
			if(store.getAdItems() !=null && store.getAdItems().size() >0){
				adAdapter.setItems(store.getAdItems());
			}else{
				ArrayList<PictureItem> ads = new ArrayList<PictureItem>();
				PictureItem ad = new PictureItem();
				ad.setImageUrl(store.getImageUrl());
				ad.setTitle("");
				ads.add(ad);
				adAdapter.setItems(ads);
			}
			// The pager redraws from the new list only after this notification.
			adAdapter.notifyDataSetChanged();
			showLoading(false, true);
		}			
		
		@Override
		public void onError(NetroidError error) {
			super.onError(error);
			showLoading(false, true);
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_store_detail);
		initTopBar();		
		// A missing "id" extra gives 0, and that 0 is still sent to both requests below.
		final int storeId = getIntent().getIntExtra("id", 0);
		final AutoScrollPager imagePager = (AutoScrollPager)findViewById(R.id.asp_ad_page);
		// adAdapter must exist before the detail request starts, because DetailCallback writes
		// into it.
		adAdapter = new PicturePagerAdapter(this, apiClient.getImageLoader());
		imagePager.setAdapter(adAdapter);
		infoView = (TextView)findViewById(R.id.txt_info);
		locationView = (TextView)findViewById(R.id.txt_location);
		telephoneView = (TextView)findViewById(R.id.txt_telephone);
		locationView.setOnClickListener(this);
		telephoneView.setOnClickListener(this);
		textViews.add(infoView);
		textViews.add(locationView);
		textViews.add(telephoneView);
		textViews.add((TextView)findViewById(R.id.txt_info_title));
		refreshTextSize();
		DetailCallback callback = new DetailCallback();
		showLoading(true, true);
		apiClient.getBookStoreDetail(storeId, callback);
		// 6 is the kind id for book stores in the favorite calls. addFavorite, deleteFavorite and
		// the book store tab in ActivityCollect use the same value.
		apiClient.checkFavorite(6, storeId, new FavoriteStateCallback(this));
		// shareHelper is created last, so onActivityResult checks it for null.
		shareHelper = new ShareHelper(this, 1);		
	};
	
	@Override
	public void onClick(View v) {
		// Nothing to open, dial, share or collect until the store has been loaded.
		if (store == null) {
			return;
		}
		int id = v.getId();
		if(id == R.id.txt_location){
			Intent i = new Intent(this, ActivityStoreMap.class);
			i.putExtra("lng", store.getMapLng());
			i.putExtra("lat", store.getMapLat());
			i.putExtra("location", store.getAddress());
			startActivity(i);
		}else if(id == R.id.txt_telephone){
			// The tag holds the raw telephone number that DetailCallback stored.
			String tel = (String)v.getTag();
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
		}else if (id == R.id.btn_action) {
			shareHelper.share(store.getDescription(), store.getName(),	"http://culture.example/p/webpage.down", new UMImage(this, store.getImageUrl()));
		}else if(id == R.id.btn_action2){
			// The add and delete callbacks both receive this activity; collected picks which
			// request is sent.
			if(collected){
				// deleteFavorite takes the kind id as a String, while addFavorite takes it as an int.
				apiClient.deleteFavorite(String.valueOf(6), store.getId(), new FavoriteDeleteCallback(this));
			}else{
				apiClient.addFavorite(store.getId(), 6, store.getName(), store.getDescription(), new FavoriteAddCallback(this));
			}			
		}
	}
	
	private ArticleInfo store;
	
	private TextView infoView;
	
	private TextView locationView;
	
	private TextView telephoneView;
	
	private ShareHelper shareHelper;
	
	/**
	 * collected starts false and is changed through setCollected, which also refreshes the button
	 * image.
	 */
	boolean collected;
	private ImageView collectButton;
	
	private PicturePagerAdapter adAdapter;
	
	final void updateCollectButton() {
		if(collected){
			collectButton.setImageResource(R.drawable.bg_collected_btn);
		}else{
			collectButton.setImageResource(R.drawable.bg_collect_btn);
		}		
	}
	
	public void setCollected(boolean collected) {
		this.collected = collected;
		updateCollectButton();
	}

	/**
	 * The share and collect buttons both route their clicks to this activity's onClick, where they
	 * are told apart by view id.
	 */
	private void initTopBar(){
		setTitleWithFinish("");
		ImageView v = (ImageView)findViewById(R.id.btn_action);
		v.setVisibility(View.VISIBLE);
		v.setImageResource(R.drawable.bg_share_btn);
		v.setOnClickListener(this);
		collectButton = (ImageView)findViewById(R.id.btn_action2);
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setImageResource(R.drawable.bg_collect_btn);
		collectButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An activity result can arrive before onCreate has reached the line that creates
		// shareHelper.
		if(shareHelper != null)
			shareHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
