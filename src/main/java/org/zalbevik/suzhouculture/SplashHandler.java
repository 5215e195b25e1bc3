/*
 * Carries out the splash screen's navigation when a message arrives, starting the next screen and
 * finishing the splash. Messages with any other what code are ignored.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final ActivitySplash activity;

	SplashHandler(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 1: open the user guide, 2: open the main screen
		if (msg.what == 1) {
			// Clears any other pending message with the same code on the activity's handler, so a
			// duplicate cannot launch the screen twice.
			activity.handler.removeMessages(1);

			Intent intent = new Intent(activity, ActivityUserGuide.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (msg.what == 2) {
			activity.handler.removeMessages(2);

			Intent intent = new Intent(activity, ActivityMain.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
