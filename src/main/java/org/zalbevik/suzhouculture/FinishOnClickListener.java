package org.zalbevik.suzhouculture;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The login dialog's cancel button: closes the dialog and, when asked, the activity too.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final boolean finish;

    FinishOnClickListener(Activity activity, boolean finish) {
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finish) {
            activity.finish();
        }
    }
}
