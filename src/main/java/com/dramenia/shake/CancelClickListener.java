/*
 * Handles the negative button of the feedback dialog: it closes the dialog and deletes the
 * screenshot file that ScreenshotManager reports for this context.
 */
package com.dramenia.shake;

import android.content.Context;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final FeedbackDialog dialog;
	private final Context context;

	CancelClickListener(FeedbackDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {

		// Sets mShowing back to true so that cancel() really closes the dialog; the cancel then
		// dismisses it, which runs DialogDismissListener.
		FeedbackDialog.setDialogShowing(dialogInterface, true);
		dialogInterface.cancel();

		com.dramenia.util.ScreenshotManager screenshotHelper = com.dramenia.util.ScreenshotManager.getInstance();
		screenshotHelper.delete(screenshotHelper.getScreenshotPath(this.context));
	}

}
