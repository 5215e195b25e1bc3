/*
 * Static entry point for shake-to-feedback: start stores the API key, creates a ShakeDetector
 * whose callback opens the feedback dialog, and initializes SdkConfig; stop halts the detector and
 * drops the shared object. The object also holds the MediaPlayer that SoundPlayer uses and the
 * enabled flag that picks the screenshot method.
 */
package com.dramenia.shake;

import android.content.Context;
import android.media.MediaPlayer;

public class ShakeFeedback {

	ShakeDetector detector;
	MediaPlayer player;
	/**
	 * Read by ShakeHandler as the dialog's autoScreenshot setting.
	 */
	Boolean enabled;
	private static ShakeFeedback instance;
	private static String shakeTag;


	static {
		shakeTag = "AppFeedbackShake";
	}

	public ShakeFeedback() {
		detector = null;
		player = null;
		enabled = false;
	}

	public static void start(Context context, String apikey) {
		// Any failure in here, including one in SdkConfig.init, is swallowed with no report.
		try {
			com.dramenia.core.SdkConfig.apiKey = apikey;
			ShakeFeedback si = ShakeFeedback.getInstance();

			// 创建一个摇动监听器
			si.detector = new ShakeDetector(context);

			// 设置摇动处理回调
			si.detector.setCallback(new ShakeHandler(si, context));

			com.dramenia.core.SdkConfig.init(context);
		} catch (Exception e) {
		}
	}

	public static ShakeFeedback setEnabled(boolean enabled) {
		ShakeFeedback fb = ShakeFeedback.getInstance();
		fb.enabled = enabled;
		return fb;
	}

	public static void stop() {
		try {
			ShakeFeedback fb = ShakeFeedback.getInstance();
			if (fb.detector != null) {
				fb.detector.stop();
				fb.detector = null;
			}
			// After this, setEnabled or start creates a new object, with enabled false again.
			instance = null;
		} catch (Exception e) {
		}
	}

	private static ShakeFeedback getInstance() {
		if (ShakeFeedback.instance == null) {
			ShakeFeedback.instance = new ShakeFeedback();
		}
		return ShakeFeedback.instance;
	}

}
