/*
 * When the verification-code request returns code 0, disables the get-code button and starts a
 * countdown timer. Otherwise it shows the server message as an error on the username input.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;

class RegisterCodeCallback extends Listener<ApiResult> {

    final ActivityRegister activity;

    RegisterCodeCallback(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            final JSONObject code = (JSONObject) result.getData(Object.class);
            activity.gainButton.setEnabled(false);
            // Runs 60 * 1000L = 60000 ms in 1000 ms ticks. The new timer replaces any timer
            // already stored in countdownTimer.
            activity.countdownTimer = activity.new CodeCountdownTimer(60 * 1000L, 1000L);
            activity.countdownTimer.start();
        } else {
            activity.showError(result.getMessage(), activity.usernameInput.getId());
        }
    }
}
