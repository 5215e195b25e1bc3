package org.zalbevik.suzhouculture;

import android.os.Bundle;

import org.zalbevik.suzhouculture.data.DatabaseManager;

/**
 * The launcher: asks the server for the kind lists newer than the ones stored and lets
 * SplashLoadCallback store them and choose the next screen (1 the user guide, 2 home).
 */
public class ActivitySplash extends ActivityBase {

	final SplashHandler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		DatabaseManager database = apiClient.getDatabase();
		// The time the kinds were last stored, "1" before the first start.
		String state = database.getKindDataSaveTime();
		apiClient.fetchByType(state, new SplashLoadCallback(this, database, state));
	}

	void navigateTo(int what) {
		handler.sendEmptyMessage(what);
	}
}
