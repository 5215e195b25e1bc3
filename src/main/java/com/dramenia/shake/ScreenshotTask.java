/*
 * Saves the dialog's screenshot bitmap to a file off the UI thread and, if the save reports
 * success, passes the path to the static ScreenshotCallback.
 */
package com.dramenia.shake;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class ScreenshotTask extends AsyncTask {
	final FeedbackDialog dialog;
	private final Bitmap screenshot;
	private final String path;

	ScreenshotTask(FeedbackDialog dialog, Bitmap screenshot, String path) {
		super();
		this.dialog = dialog;
		this.screenshot = screenshot;
		this.path = path;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return com.dramenia.util.BitmapUtil.save(this.screenshot, this.path);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is the value BitmapUtil.save returned, read as a Boolean; on false, no
		// callback runs.
		Boolean suc = (Boolean) result;
		super.onPostExecute(suc);
		if (suc) {
			if (FeedbackDialog.screenshotCallback != null) {
				FeedbackDialog.screenshotCallback
						.onScreenshot(this.dialog.screenshotPath);
			}
		}
	}

}
