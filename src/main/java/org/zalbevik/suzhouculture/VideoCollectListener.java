/*
 * Handles the reply to a collect request from the video detail screen. Code 0 shows a success
 * toast, sets collected, refreshes the button and sets RESULT_OK with a "collect" extra of true;
 * any other code shows the server's message and sets RESULT_CANCELED.
 */
package org.zalbevik.suzhouculture;

import android.app.Activity;
import android.content.Intent;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

class VideoCollectListener extends Listener<ApiResult> {

    VideoCollectListener(ActivityVideoDetail detail) {
        this.detail = detail;
    }

    final ActivityVideoDetail detail;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            detail.showToast("收藏成功！");
            detail.collected = true;
            detail.updateCollectButton();

            // The caller receives this intent when the detail activity finishes, so it can tell
            // that a collect took place.
            Intent intent = new Intent();
            intent.putExtra("collect", true);
            detail.setResult(Activity.RESULT_OK, intent);
        } else {
            detail.showToast(result.getMessage());
            detail.setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // When error.errorCode is -1, the login dialog is shown. Every error still cancels the result.
        if (error.errorCode == -1) {
            detail.showLoginDialog(false);
        }

        detail.setResult(Activity.RESULT_CANCELED);
    }
}
