/*
 * Applies the reply to an uncollect request on the video screen. On code 0 it clears the collected
 * flag, refreshes the collect button and sets RESULT_OK with the extra "collect" set to false.
 * Other codes and network errors show a toast and set RESULT_CANCELED.
 */
package org.zalbevik.suzhouculture;

import android.app.Activity;
import android.content.Intent;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

class VideoUncollectCallback extends Listener<ApiResult> {

    final ActivityVideoDetail activity;

    VideoUncollectCallback(ActivityVideoDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.showToast("取消收藏成功！");

            // The flag is cleared before updateCollectButton so that the button reflects the new
            // state.
            activity.collected = false;
            activity.updateCollectButton();
            Intent intent = new Intent();
            intent.putExtra("collect", false);
            // Only this branch returns data. Both failure paths set RESULT_CANCELED with no
            // intent.
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.showToast(result.getMessage());
            activity.setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);

        activity.showToast("取消收藏失败！");
        // An errorCode of -1 also offers the login dialog before the result is set.
        if (error.errorCode == -1) {
            activity.showLoginDialog(false);
        }
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
