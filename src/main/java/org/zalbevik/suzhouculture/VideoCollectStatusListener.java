/*
 * Applies the video's collected status to the detail screen and then binds the video in every
 * outcome, so the screen fills in whether the status call succeeds, fails or returns unreadable
 * data.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;

class VideoCollectStatusListener extends Listener<ApiResult> {

    VideoCollectStatusListener(ActivityVideoDetail detail) {
        this.detail = detail;
    }

    final ActivityVideoDetail detail;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            JSONObject data = result.getData(JSONObject.class);
            if (data != null) {
                try {
                    // A missing or non-boolean "result" throws JSONException, which is only
                    // printed.
                    detail.collected = data.getBoolean("result");
                    detail.updateCollectButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // An unreadable status still binds the video and leaves collected unchanged.
        detail.bindVideo();
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // An error leaves collected unchanged but still binds the video.
        detail.bindVideo();
    }
}
