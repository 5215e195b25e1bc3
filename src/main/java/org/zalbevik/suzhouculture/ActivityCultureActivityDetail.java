/*
 * Shows one culture activity and lets a logged-in user go on to join it. onCreate reads the "id"
 * extra, finds the views, registers them for text sizing and turns on the loading indicator. The
 * detail request is sent in onResume, not onCreate, so it runs again each time the screen returns
 * to the front, such as after ActivityJoinActivity. SignCallback has two roles: it fills the views
 * from each result, and it handles clicks on the sign button using the loaded activity.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ActivityDetail;

public class ActivityCultureActivityDetail extends ActivityBaseDetail {
	
	private class SignCallback extends Listener<ApiResult> implements View.OnClickListener{
		@Override
		public void onSuccess(ApiResult result) {
			// Each load replaces activity, so the sign button acts on the latest result.
			activity = result.getData(ActivityDetail.class);
			nameView.setText(activity.getName());
			infoView.setText(activity.getInfo());
			// The fee line shows the free label when isFree(), and otherwise the fee value.
			feeView.setText(getString(R.string.prompt_activity_fee) + (activity.isFree() ? getString(R.string.prompt_activity_free) : activity.getFee()));
			timeView.setText(getString(R.string.prompt_activity_time) + activity.getStartTime() + "至" + activity.getEndTime());
			locationView.setText(getString(R.string.prompt_activity_location) + activity.getAddress());
			logoView.setImageUrl(activity.getLogoUrl(), apiClient.getImageLoader());
			// Open and already signed: "已参加", disabled. Open and not signed: sign label, enabled.
			// Sign-up closed: sign label, disabled.
			if(activity.isSignUpOpen()){
				if(activity.isSignedUp()){
					signButton.setText("已参加");
					signButton.setEnabled(false);
				}else{
					signButton.setText(R.string.prompt_activity_sign);
					signButton.setEnabled(true);
				}			
			}else{
				signButton.setText(R.string.prompt_activity_sign);
				signButton.setEnabled(false);
			}			
			// The button only gets its listener here, after activity is set, so onClick never runs
			// with activity still null.
			signButton.setOnClickListener(this);
			showLoading(false, true);
		}
		
		@Override
		public void onError(NetroidError error) {
			super.onError(error);
			showLoading(false, true);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_sign){
				if(apiClient.isLoggedIn()){
					Intent i = new Intent(ActivityCultureActivityDetail.this, ActivityJoinActivity.class);
					// The id passed on comes from the loaded result, not from the activityId
					// extra.
					i.putExtra("id", activity.getId());
					startActivity(i);
				}else{
					// Without login, a login dialog is shown instead of opening the join screen.
					showLoginDialog(false);
				}
			}
			
		}
	}
	
	private ActivityDetail activity;	
	private int activityId;
	private TextView nameView;
	private TextView infoView;
	private TextView feeView;
	private TextView locationView;
	private TextView timeView;
	private Button signButton;
	private NetworkImageView logoView;
	private SignCallback detailCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culture_activity_detail);
		initTitleBar();
		activityId = getIntent().getIntExtra("id", 0);
		nameView = (TextView)findViewById(R.id.txt_name);
		infoView = (TextView)findViewById(R.id.txt_info);
		feeView = (TextView)findViewById(R.id.txt_fee);
		locationView = (TextView)findViewById(R.id.txt_location);
		timeView = (TextView)findViewById(R.id.txt_time);
		signButton = (Button)findViewById(R.id.btn_sign);
		logoView = (NetworkImageView)findViewById(R.id.logo);
		logoView.setDefaultImageResId(R.drawable.icon_item_default);
		logoView.setErrorImageResId(R.drawable.icon_item_default);
		textViews.add(nameView);
		textViews.add(infoView);
		textViews.add(feeView);
		textViews.add(locationView);
		textViews.add(timeView);
		textViews.add(signButton);
		refreshTextSize();
		showLoading(true, true);
		// One callback is created here and reused by every fetch in onResume.
		detailCallback = new SignCallback();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		apiClient.fetchActivityDetail(activityId, detailCallback);
	}
	
	private void initTitleBar(){
		setTitle(R.string.prompt_city_activity_detail);
		ImageView btn = (ImageView)findViewById(R.id.btn_action);
		btn.setVisibility(View.GONE);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests filed under the "request_activity_detail" tag.
		apiClient.cancelRequests("request_activity_detail");
	}
	
}
