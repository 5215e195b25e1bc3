/*
 * Closes the guide when the start button is tapped. It opens the main screen unless the activity's
 * startFrom equals START_FLAG.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.view.View;

class UserGuideStartClickListener implements View.OnClickListener {

	final UserGuidePagerAdapter adapter;

	UserGuideStartClickListener(UserGuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// finish only schedules the close, so starting the main screen afterwards still works.
		adapter.activity.finish();
		// 1 means the guide was opened from the user center
		if (adapter.activity.startFrom != ActivityUserGuide.START_FLAG) {
			Intent intent = new Intent(adapter.activity, ActivityMain.class);
			adapter.activity.startActivity(intent);
		}
	}
}
