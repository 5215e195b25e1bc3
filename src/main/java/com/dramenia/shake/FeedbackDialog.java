/*
 * Shows one feedback alert dialog with submit and cancel buttons and grabs a screenshot of the
 * current Activity when it opens. getInstance keeps one shared object, and while builder is set,
 * show returns that builder instead of opening a second dialog. The screenshot comes either from
 * the window's drawing cache, saved by a background ScreenshotTask, or from ScreenCapture when
 * autoScreenshot is on. The SoundListener gets onStart before the dialog is built and onStop in
 * cleanUp, which the dismiss listener runs.
 */
package com.dramenia.shake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public final class FeedbackDialog {

	static FeedbackDialog instance = null;
	/**
	 * Static, so it outlives cleanUp and is shared by every instance; ScreenshotTask calls it
	 * after a successful save.
	 */
	static ScreenshotCallback screenshotCallback;
	com.dramenia.ui.FeedbackDialogBuilder builder;
	Context context;
	SoundListener listener;

	/**
	 * Zero means unset; show replaces it with the holo light theme on HONEYCOMB and later.
	 */
	private int theme;
	Handler handler;

	boolean autoScreenshot;//默认为false
	String screenshotPath;

	public FeedbackDialog() {
		this.listener = null;
		this.autoScreenshot = false;
		this.screenshotPath = "";
	}

	public static FeedbackDialog getInstance() {
		if (FeedbackDialog.instance == null) {
			FeedbackDialog.instance = new FeedbackDialog();
		}
		return FeedbackDialog.instance;
	}

	// 通过反射设置对话框的 mShowing 字段，控制点击按钮后对话框是否关闭
	static void setDialogShowing(DialogInterface dialogInterface, Boolean showing) {
		try {
			// Looks up mShowing on the direct superclass of the runtime class, which for a plain
			// AlertDialog is Dialog; if that class lacks the field, the exception is printed and
			// nothing changes.
			Field field = dialogInterface.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			try {
				field.set(dialogInterface, showing);
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}

		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
	}

	static boolean hasWriteStoragePermission(Context context) {
		return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	static void cleanUp(FeedbackDialog dialog) {
		com.dramenia.util.ScreenshotManager.getInstance();
		com.dramenia.util.ScreenshotManager.release();
		com.dramenia.util.ScreenCapture.getInstance();
		com.dramenia.util.ScreenCapture.release();
		if (dialog.listener != null) {
			dialog.listener.onStop();
		}

		// Clearing builder lets the next show build a new dialog, and clearing instance makes
		// getInstance create a fresh object; screenshotCallback is kept.
		dialog.builder = null;
		FeedbackDialog.instance = null;
	}

	public final com.dramenia.ui.FeedbackDialogBuilder show(Context context) {

		this.context = context;
		this.handler = new FeedbackHandler(this);

		// A non-null builder means an earlier dialog has not been cleaned up yet, so no second one
		// opens; context and handler above are still replaced.
		if (this.builder != null) {
			return this.builder;
		}

		if (this.listener != null) {
			this.listener.onStart();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (this.theme == 0) {
				this.theme = AlertDialog.THEME_HOLO_LIGHT;
			}
			this.builder = new com.dramenia.ui.FeedbackDialogBuilder(context, this.theme);
		} else {
			this.builder = new com.dramenia.ui.FeedbackDialogBuilder(context);
		}

		// Only an Activity has a window to capture, so other contexts get the dialog without a
		// screenshot.
		if (this.context instanceof Activity) {
			if (!this.autoScreenshot) {
				this.screenshotPath = com.dramenia.util.ScreenshotManager.getInstance().createScreenshotPath(this.context);
				String filepath = this.screenshotPath;
				Activity activity = (Activity) this.context;
				View decorView = activity.getWindow().getDecorView();
				decorView.setDrawingCacheEnabled(true);
				// The bitmap is read on the calling thread, and only the file write goes to the
				// background task.
				Bitmap bitmap = decorView.getDrawingCache();
				Log.d("takeScreenshot filepath", filepath);
				com.dramenia.util.TaskExecutor.execute(new ScreenshotTask(this, bitmap, filepath));
			} else {
				com.dramenia.util.ScreenCapture.getInstance().init(this.context);
				com.dramenia.util.ScreenCapture.getInstance().capture();
			}
		}

		this.builder.setPositiveButton("提交", new SubmitClickListener(this, context));

		this.builder.setNegativeButton("取消", new CancelClickListener(this, context));

		this.builder.setOnCancelListener(new DialogCancelListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.setOnDismissListener(new DialogDismissListener(this));
		alertDialog.show();

		return this.builder;
	}

	public final FeedbackDialog setListener(SoundListener listener) {
		this.listener = listener;
		return FeedbackDialog.instance;
	}

	public final FeedbackDialog setAutoScreenshot(boolean autoScreenshot) {
		this.autoScreenshot = autoScreenshot;
		return FeedbackDialog.instance;
	}

	public static void setScreenshotCallback(
			ScreenshotCallback screenshotCallback) {
		FeedbackDialog.screenshotCallback = screenshotCallback;
	}

}
