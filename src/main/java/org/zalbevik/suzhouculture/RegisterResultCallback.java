/*
 * Routes the registration reply. Code 0 shows a success toast, closes the register screen and
 * opens login. Codes -1004 and -1003 mark the password and username inputs, and any other code
 * shows the server message.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;

class RegisterResultCallback extends Listener<ApiResult> {

    final ActivityRegister activity;

    RegisterResultCallback(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        switch (result.getCode()) {
            case 0: {
                activity.showToast(activity.getString(R.string.tips_register_success));
                // finish only schedules the close, so the login screen still starts from this
                // activity afterwards.
                activity.finish();
                Intent intent = new Intent(activity, ActivityLogin.class);
                activity.startActivity(intent);
                break;
            }
            // These two codes use local strings rather than the server message.
            case -1004:
                activity.showError(R.string.tips_password_error, activity.passwordInput.getId());
                break;
            case -1003:
                activity.showError(R.string.tips_account_not_exist, activity.usernameInput.getId());
                break;
            default:
                activity.showError(result.getMessage(), 0);
                break;
        }
    }
}
