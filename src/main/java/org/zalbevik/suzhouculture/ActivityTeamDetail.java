/*
 * Shows a loading state and asks the api client for the team whose id came in the intent;
 * TeamDetailCallback handles the answer. The views are looked up first and kept in fields. The
 * text views are added to textViews before refreshTextSize, so they get the chosen size.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.model.ItemSummary;

/**
 * A volunteer team: logo, name, manager, founding date, members and introduction.
 */
public class ActivityTeamDetail extends ActivityBaseDetail {

	TextView nameText;
	TextView managerText;
	TextView buildTimeText;
	TextView numText;
	TextView infoText;
	NetworkImageView logoView;
	ItemSummary team;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		setTitleWithFinish("志愿团队");
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);

		nameText = (TextView) findViewById(R.id.txt_name);
		managerText = (TextView) findViewById(R.id.txt_manager);
		buildTimeText = (TextView) findViewById(R.id.txt_time);
		numText = (TextView) findViewById(R.id.txt_num);
		infoText = (TextView) findViewById(R.id.txt_info);
		logoView = (NetworkImageView) findViewById(R.id.logo);
		// The default image shows while the logo loads, and the error image shows if loading
		// fails.
		logoView.setDefaultImageResId(R.drawable.icon_item_default);
		logoView.setErrorImageResId(R.drawable.icon_item_default);
		textViews.add(nameText);
		textViews.add(managerText);
		textViews.add(buildTimeText);
		textViews.add(numText);
		textViews.add(infoText);
		refreshTextSize();

		showLoading(true, true);
		// A missing "id" extra asks for team 0.
		apiClient.getTeamDetail(getIntent().getIntExtra("id", 0), new TeamDetailCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests under this tag are cancelled when the screen is destroyed.
		apiClient.cancelRequests("request_volunteer_detail");
	}
}
