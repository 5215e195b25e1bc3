/*
 * Cancel listener that does nothing; the work after a cancel is left to DialogDismissListener,
 * because a cancelled dialog is also dismissed.
 */
package com.dramenia.shake;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final FeedbackDialog dialog;

	DialogCancelListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
	}
}
