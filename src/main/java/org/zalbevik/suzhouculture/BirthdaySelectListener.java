/*
 * Puts the date picked in the date dialog into the user info screen's birthday text.
 */
package org.zalbevik.suzhouculture;

import org.zalbevik.suzhouculture.widget.DateSelectDialog;

class BirthdaySelectListener implements DateSelectDialog.DateSelectListener {

    final ActivityUserInfo activity;

    BirthdaySelectListener(ActivityUserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String value) {
        // A null date leaves the birthday text unchanged.
        if (value != null) {
            activity.birthdayText.setText(value);
        }
    }
}
