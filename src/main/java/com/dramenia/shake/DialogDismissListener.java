/*
 * Runs FeedbackDialog.cleanUp whenever the feedback dialog is dismissed, including after a cancel,
 * so capture helpers are released and the singleton is reset.
 */
package com.dramenia.shake;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final FeedbackDialog dialog;

	DialogDismissListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		FeedbackDialog.cleanUp(this.dialog);
	}

}
