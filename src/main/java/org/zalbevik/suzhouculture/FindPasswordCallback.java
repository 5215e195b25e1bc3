package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Code 0 (the code was sent) disables the get-code button for a 60 s countdown; any other code
 * shows the server message against the mobile field.
 */
class FindPasswordCallback extends Listener<ApiResult> {

    final ActivityFindPassword activity;

    FindPasswordCallback(ActivityFindPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.gainButton.setEnabled(false);
            activity.countDown = activity.new GainCountdown(60 * 1000L, 1000L);
            activity.countDown.start();
        } else {
            activity.showErrorText(result.getMessage(), activity.usernameInput.getId());
        }
    }
}
