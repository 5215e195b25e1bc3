/*
 * Maps the reset-password reply code to the screen's reaction: success leaves for login, and
 * failures put an error on a field or on the form. The codes other than 0 are used exactly as the
 * server sends them.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Code 0: toast, close this screen and open login. -1004 and -1003 point at the password and
 * mobile fields; other codes show the server message.
 */
class ResetPasswordCallback extends Listener<ApiResult> {

    final ActivityFindPassword activity;

    ResetPasswordCallback(ActivityFindPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        switch (result.getCode()) {
            case 0:
                activity.showToast(activity.getString(R.string.tips_reset_password_success));
                // The screen is closed before login is opened, so going back from login does not
                // return to the reset form.
                activity.finish();
                activity.startActivity(new Intent(activity, ActivityLogin.class));
                break;
            case -1004:
                activity.showErrorText(result.getMessage(), activity.passwordInput.getId());
                break;
            case -1003:
                // This case shows a fixed string resource on the username input and ignores the
                // server message.
                activity.showTextError(R.string.tips_account_not_exist, activity.usernameInput.getId());
                break;
            default:
                // Field id 0 attaches the message to no particular input.
                activity.showErrorText(result.getMessage(), 0);
                break;
        }
    }
}
