/*
 * Handles the reply to the volunteer application. On code 0 it saves the submitted values into the
 * screen's preference editor and puts the form back into its read-only state; otherwise the server
 * message is shown. The constructor receives the text values as they were when the request was
 * sent.
 */
package org.zalbevik.suzhouculture;

import android.text.TextUtils;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Application reply: on success the form values are kept in "join_info" for the next visit and
 * the form is locked again; otherwise the server's message is shown on the form.
 */
class VolunteerCallback extends Listener<ApiResult> {
    final ActivityJoinVolunteer activity;
    /**
     * Captured when the request is sent, so later edits to the inputs do not change what gets
     * saved.
     */
    final String name, mobile, gender, age;

    VolunteerCallback(ActivityJoinVolunteer activity, String name, String mobile, String gender, String age) {
        this.activity = activity;
        this.name = name;
        this.mobile = mobile;
        this.gender = gender;
        this.age = age;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            // The service-time view carries the chosen values as its tag. They are joined with
            // commas, so ["1","3"] is saved as "1,3", and null is saved when nothing was chosen.
            ArrayList<?> tags = (ArrayList<?>) activity.serviceTimeText.getTag();
            // age must be a decimal integer string; otherwise parseLong throws before commit and
            // nothing is saved or locked. commit writes synchronously on this thread.
            activity.prefsEditor.putString("truename", name).putString("mobile", mobile)
                    .putString("gender", gender).putLong("age", Long.parseLong(age))
                    .putString("service_content", activity.serviceContentText.getText().toString())
                    .putString("service_time_value", tags == null ? null : TextUtils.join(",", tags))
                    .putString("service_time", activity.serviceTimeText.getText().toString())
                    .putBoolean("is_registered", activity.registerCheck.isChecked()).commit();
            // Each editable control is disabled, and the action label switches back to the edit
            // prompt.
            activity.editing = false;
            activity.usernameInput.setEnabled(false);
            activity.mobileInput.setEnabled(false);
            activity.ageInput.setEnabled(false);
            activity.genderItem.setEnabled(false);
            activity.serviceTimeItem.setEnabled(false);
            activity.serviceContentItem.setEnabled(false);
            activity.registerCheck.setEnabled(false);
            activity.actionText.setText("编辑");
            activity.showToast(result.getMessage());
        } else {
            // Id 0 shows the message on the form, not on a specific field.
            activity.showError(result.getMessage(), 0);
        }
    }

    @Override
    public void onError(NetroidError error) {
        // A network failure leaves the form editable, so the user can send again.
        super.onError(error);
        activity.showToast("网络异常！");
    }
}
