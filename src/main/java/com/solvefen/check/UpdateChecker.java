/*
 * Starts an update check as a background CheckUpdateTask against a fixed host and keeps at most
 * one check running through a static task field. A second check while one runs starts no new task;
 * instead it points the running task at the new activity and callback. cancel stops and releases
 * the task and clears the callback.
 */
package com.solvefen.check;

import android.app.Activity;
import android.os.AsyncTask;

import com.dramenia.util.KeyUtil;

public class UpdateChecker {
	private static com.dramenia.task.UpdateTask checkTask;
	private static UpdateCallback callback;

	static {
		checkTask = null;
		callback = null;
	}

	public static void check(Activity activity, String apikey) {
		startCheck(activity, "http://www.update-host.example/", apikey, null);
	}

	public static void check(Activity activity, String apikey,
			UpdateCallback callback) {
		startCheck(activity, "http://www.update-host.example/", apikey, callback);
	}

	public static void cancel() {
		if (UpdateChecker.checkTask != null) {
			UpdateChecker.checkTask.cancel(true);
			UpdateChecker.checkTask.release();
			UpdateChecker.checkTask = null;
		}

		UpdateChecker.callback = null;
	}

	private static void startCheck(Activity activity, String url,
			String apikey, UpdateCallback callback) {
		try {
			com.dramenia.core.SdkConfig.apiKey = apikey;
			// The task gets the key in KeyUtil-encoded form, not the raw key.
			String secret = KeyUtil.encode(apikey);
			UpdateChecker.callback = callback;
			// A new task starts only when there is none or the last one has finished; the cast
			// below holds because only a CheckUpdateTask is ever stored in this field.
			if ((UpdateChecker.checkTask == null)
					|| (UpdateChecker.checkTask.getStatus() == AsyncTask.Status.FINISHED)) {
				UpdateChecker.checkTask = new com.dramenia.task.CheckUpdateTask(activity, url, secret,
						callback);
				com.dramenia.util.TaskExecutor.execute(UpdateChecker.checkTask);
			} else {
				UpdateChecker.checkTask.setActivity(activity);
				((com.dramenia.task.CheckUpdateTask) UpdateChecker.checkTask).setCallback(callback);
			}
		} catch (Exception e) {

		}
	}

}
