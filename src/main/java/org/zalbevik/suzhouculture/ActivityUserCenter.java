/*
 * Shows the user-center screen, with either a logged-in panel (nickname, tips, avatar) or a
 * logged-out panel, plus shortcuts to other screens. onCreate wires clicks and the unread dot
 * once. It asks the server for unread notices only when the held count is zero or less and the
 * user is logged in, handing the dot view to UserCenterUnreadCallback. onResume picks the panel
 * again on every return to the screen. It fills the panel from the user info cached for the
 * account's mobile, or fetches base info through UserCenterProfileCallback when no cached nickname
 * exists.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.util.InputValidator;

/**
 * This activity is the single click listener for every button and dispatches on the view id in
 * onClick.
 */
public class ActivityUserCenter extends ActivityBase implements View.OnClickListener {
	private NetworkImageView avatarView;
	
	private View loginView;
	private View unloginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		
		initActionBar();
		loginView = findViewById(R.id.login);
		loginView.setOnClickListener(this);
		
		unloginView = findViewById(R.id.unlogin);
		unloginView.setOnClickListener(this);

		avatarView = (NetworkImageView) findViewById(R.id.img_avatar);
		// The default avatar resource is cast to BitmapDrawable, so it must decode as a bitmap.
		// The rounded copy serves as both placeholder and error image, so a failed load still
		// shows a round avatar.
		Bitmap inBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.icon_avatar_default)).getBitmap();
		Bitmap bitmap = InputValidator.toRoundBitmap(inBitmap);
		avatarView.setDefaultImageBitmap(bitmap);
		avatarView.setErrorImageBitmap(bitmap);
		
		findViewById(R.id.btn_collect).setOnClickListener(this);
		findViewById(R.id.btn_activity).setOnClickListener(this);
		findViewById(R.id.btn_message).setOnClickListener(this);
		
		findViewById(R.id.btn_show).setOnClickListener(this);
		
		View unreadView=findViewById(R.id.img_unread);
		// The dot reflects ApiClient.unreadCount as it is already held; zero or below hides it.
		if(ApiClient.unreadCount>0){
			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setVisibility(View.GONE);
		}
		// A positive held count skips the request, and a logged-out user never triggers it.
		if(ApiClient.unreadCount <=0 && apiClient.isLoggedIn()){//yet not get data. now get
			apiClient.fetchUnreadNotices(new UserCenterUnreadCallback(this,unreadView));
		}
	}

	private void initActionBar() {
		setTitle(R.string.prompt_user_center);

		ImageView actionButton = (ImageView) findViewById(R.id.btn_action);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setImageResource(R.drawable.bg_settings_btn);
		actionButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The panel is chosen here rather than in onCreate, so coming back from login or profile
		// editing shows the current state.
		if (apiClient.isLoggedIn()) {
			loginView.setVisibility(View.VISIBLE);
			unloginView.setVisibility(View.GONE);

			Account account = apiClient.getAccount();
			UserInfo info = apiClient.loadUserInfo(account.getMobile());
			// A cached record without a nickname counts as missing, and base info is fetched
			// instead.
			if (info != null && info.getNickname() != null) {
				showUserInfo(info);
			} else {
				apiClient.fetchBaseInfo(account.getOpenId(), new UserCenterProfileCallback(this));
			}
		} else {
			loginView.setVisibility(View.GONE);
			unloginView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The tips line is hidden for null or empty tips. The avatar load is skipped for null, empty
	 * or the literal text "null", which leaves the rounded default in place.
	 */
	void showUserInfo(UserInfo info) {
		TextView usernameText = (TextView) findViewById(R.id.txt_name);
		TextView phoneText = (TextView) findViewById(R.id.txt_tips);
		usernameText.setText(info.getNickname());
		if(info.getTips()!=null && !info.getTips().equals("")){
			phoneText.setText(info.getTips());
			phoneText.setVisibility(View.VISIBLE);
		} else {
			phoneText.setVisibility(View.GONE);
		}
		if (info.getAvatarUrl() != null && !info.getAvatarUrl().equals("")&& !info.getAvatarUrl().equals("null")) {
			avatarView.loadImage(info.getAvatarUrl(),
					true, this.apiClient.getImageLoader());
		}
	}

	@Override
	public void onClick(View v) {
		// The logged-in panel opens profile editing and the logged-out panel opens login; any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.btn_action:
			startActivity(new Intent(this, ActivitySettings.class));
			break;
		case R.id.unlogin:
			startActivity(new Intent(this, ActivityLogin.class));
			break;
		case R.id.login:
			startActivity(new Intent(this, ActivityUserInfo.class));
			break;
		case R.id.btn_collect:
			startActivity(new Intent(this, ActivityCollect.class));
			break;
		case R.id.btn_activity:
			startActivity(new Intent(this, ActivityMyActivity.class));
			break;
		case R.id.btn_message:
			startActivity(new Intent(this, ActivityMessage.class));
			break;
		case R.id.btn_show:
			startActivity(new Intent(this, ActivityMyShows.class));
			break;
		default:
			break;
		}
	}
}
