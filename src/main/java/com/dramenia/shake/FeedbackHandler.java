/*
 * Handles message codes for the feedback dialog on the looper of the thread that called show.
 */
package com.dramenia.shake;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeedbackHandler extends Handler {
	final FeedbackDialog dialog;

	FeedbackHandler(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			// Case 20001 has no break, so it shows the thank-you toast and then falls into the
			// screenshot deletion of 20002; 20002 alone only deletes, and other codes are ignored.
			case 20001 :
				Toast.makeText(this.dialog.context, "谢谢你的反馈", Toast.LENGTH_SHORT)
						.show();
			case 20002 :
				com.dramenia.util.ScreenshotManager.getInstance().delete(
						com.dramenia.util.ScreenshotManager.getInstance().getScreenshotPath(this.dialog.context));
				break;
		}
	}

}
