/*
 * Shows one recruitment entry. The id from the "id" extra, or 0 if it is absent, is sent to
 * requestRecruitDetail while a loading indicator shows, and RecruitDetailCallback receives the
 * reply. All seven text views are registered with the base detail class so refreshTextSize can
 * size them, and requests tagged "request_volunteer_detail" are cancelled on destroy.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.model.Recruit;

public class ActivityRecruitDetail extends ActivityBaseDetail {

	TextView nameText;
	TextView infoText;
	TextView teamText;
	TextView numText;
	TextView timeText;
	TextView kindText;
	TextView telephoneText;
	Recruit recruit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_detail);
		initTitleBar();
		Intent arguments = getIntent();
		int vId = arguments.getIntExtra("id", 0);
		nameText = (TextView) findViewById(R.id.txt_name);
		infoText = (TextView) findViewById(R.id.txt_info);
		timeText = (TextView) findViewById(R.id.txt_time);
		kindText = (TextView) findViewById(R.id.txt_kind);
		teamText = (TextView) findViewById(R.id.txt_team);
		telephoneText = (TextView) findViewById(R.id.txt_telephone);
		numText = (TextView)findViewById(R.id.txt_num);
		showLoading(true, true);
		apiClient.requestRecruitDetail(vId, new RecruitDetailCallback(this));
		textViews.add(nameText);
		textViews.add(infoText);
		textViews.add(timeText);
		textViews.add(kindText);
		textViews.add(teamText);
		textViews.add(telephoneText);
		textViews.add(numText);
		// Runs before the reply arrives, so the views are sized while they are still empty.
		refreshTextSize();
	}
	
	private void initTitleBar() {
		setTitleWithFinish("活动招募");
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_volunteer_detail");
	}
}
