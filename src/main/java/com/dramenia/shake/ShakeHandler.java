/*
 * Opens the feedback dialog on a shake, with a new SoundPlayer as its listener and ShakeFeedback's
 * enabled flag as the screenshot mode; if show throws, the dialog state is cleaned up so that the
 * next shake can try again.
 */
package com.dramenia.shake;

import android.content.Context;

final class ShakeHandler implements ShakeCallback {
	final ShakeFeedback shakeFeedback;
	private final Context context;

	ShakeHandler(ShakeFeedback shakeFeedback, Context context) {
		super();
		this.shakeFeedback = shakeFeedback;
		this.context = context;
	}

	// 回调，当摇动事件被捕获时
	@Override
	public final void onShake() {

		SoundPlayer soundListener = new SoundPlayer(this, context);
		try {
			FeedbackDialog dialog = FeedbackDialog.getInstance().setListener(
					soundListener);
			dialog.setAutoScreenshot(shakeFeedback.enabled);
			dialog.show(context);
		} catch (Exception e) {
			FeedbackDialog.cleanUp(FeedbackDialog.getInstance());
		}
	}


}
