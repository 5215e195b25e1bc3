package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * The show was submitted (api.wxwhsc): the server's answer is shown, and the screen closes once
 * the show is stored.
 */
class DeliverCallback extends Listener<ApiResult> {

    final ActivityDeliver activity;

    DeliverCallback(ActivityDeliver activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult data) {
        activity.showToast(data.getMessage());
        if (data.getCode() == 0) {
            activity.finish();
        }
    }

    @Override
    public void onError(NetroidError error) {
        if (error.errorCode == -1) {
            activity.showLoginDialog(false);
        } else {
            activity.showToast("发表失败，请重新尝试！");
        }
    }
}
