/*
 * Shows the home screen: an auto-scrolling ad banner filled by fetchAdList, a user-center avatar,
 * and buttons that each open one section's activity. The banner scrolls only between onResume and
 * onPause. On each resume, a logged-in user's avatar is loaded from the cached profile when it has
 * a URL and otherwise through fetchBaseInfo, and unread notices are fetched; logged-out users see
 * the default icon. Requests tagged "request_ad" are cancelled when the activity is destroyed.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.widget.AutoScrollPager;
import org.zalbevik.suzhouculture.widget.BannerPagerAdapter;

public class ActivityMain extends ActivityBase implements View.OnClickListener {

	ImageView unreadImage;
	BannerPagerAdapter adPagerAdapter;
	/**
	 * Avatar button; its default and error images are both the plain user-center icon, so a failed
	 * load looks the same as having no avatar.
	 */
	NetworkImageView userCenterImage;
	AutoScrollPager adPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 初始化
		initUserCenter();
		adPager = (AutoScrollPager) findViewById(R.id.asp_ad_page);
		adPagerAdapter = new BannerPagerAdapter(this, apiClient.getImageLoader());
		adPager.setAdapter(adPagerAdapter);
		refresh();

		((TextView) findViewById(R.id.btn_city_activity)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_culture_map)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_culture_consult)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_suzhou_movies)).setOnClickListener(this);
		findViewById(R.id.btn_culture_volunteer).setOnClickListener(this);
		findViewById(R.id.btn_suzhou_books).setOnClickListener(this);
		findViewById(R.id.btn_suzhou_videos).setOnClickListener(this);
		findViewById(R.id.btn_suzhou_arts).setOnClickListener(this);
		findViewById(R.id.btn_show_culture).setOnClickListener(this);
	}

	/**
	 * 初始化个人中心
	 */
	private void initUserCenter() {
		userCenterImage = (NetworkImageView) findViewById(R.id.btn_user_center);
		userCenterImage.setDefaultImageResId(R.drawable.icon_user_center);
		userCenterImage.setErrorImageResId(R.drawable.icon_user_center);
		userCenterImage.setOnClickListener(this);
		unreadImage = (ImageView) findViewById(R.id.img_unread);
	}

	@Override
	protected void refresh() {
		// Overrides the base refresh hook; asks for ads with arguments 1 and 1 and hands the reply
		// to MainListCallback.
		apiClient.fetchAdList(1, 1, new MainListCallback(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One Intent is shared by all buttons, and each case sets only its target class; an id
		// with no case starts nothing.
		Intent intent = new Intent();

		switch (id) {
		case R.id.btn_city_activity:
			intent.setClass(this, ActivityCultureActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_culture_map:
			intent.setClass(this, ActivityCultureMap.class);
			startActivity(intent);
			break;
			
		case R.id.btn_show_culture:
			intent.setClass(this, ActivityCultureShows.class);
			startActivity(intent);
			break;

		case R.id.btn_culture_volunteer:
			intent.setClass(this, ActivityCultureVolunteer.class);
			startActivity(intent);
			break;

		case R.id.btn_culture_consult:
			intent.setClass(this, ActivityCultureNews.class);
			startActivity(intent);
			break;

		case R.id.btn_suzhou_arts:
			intent.setClass(this, ActivityCultureArts.class);
			startActivity(intent);
			break;

		case R.id.btn_suzhou_movies:
			intent.setClass(this, ActivitySuzhouMovies.class);
			startActivity(intent);
			break;

		case R.id.btn_suzhou_books:
			intent.setClass(this, ActivitySuzhouBooks.class);
			startActivity(intent);
			break;

		case R.id.btn_suzhou_videos:
			intent.setClass(this, ActivityCultureVideos.class);
			startActivity(intent);
			break;

		case R.id.btn_user_center:
			intent.setClass(this, ActivityUserCenter.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adPager.startAutoScroll();

		// Runs on every resume, so coming back from another screen fetches the avatar and unread
		// notices again.
		if (apiClient.isLoggedIn()) {
			Account account = apiClient.getAccount();
			UserInfo userInfo = apiClient.loadUserInfo(account.getMobile());

			if (userInfo != null && userInfo.getAvatarUrl() != null) {
				userCenterImage.loadImage(userInfo.getAvatarUrl(), true, apiClient.getImageLoader());
			} else {
				// No cached avatar URL, so base info is fetched by openId instead, and
				// MainAvatarCallback handles the reply.
				apiClient.fetchBaseInfo(account.getOpenId(), new MainAvatarCallback(this));
			}
			
			apiClient.fetchUnreadNotices(new MainUnreadCallback(this));
		} else {
			// Resets to the default icon so that an avatar loaded earlier does not stay once the
			// user is no longer logged in.
			userCenterImage.setImageResource(R.drawable.icon_user_center);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_ad");
	}
}
