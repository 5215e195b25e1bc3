/*
 * Opens the login screen whichever dialog button is pressed, since the which argument is ignored.
 * The current activity is not finished.
 */
package org.zalbevik.suzhouculture;

import android.content.DialogInterface;
import android.content.Intent;

class LoginPromptClickListener implements DialogInterface.OnClickListener {

    final ActivityBase activity;

    LoginPromptClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActivityLogin.class);
        activity.startActivity(intent);
    }
}
