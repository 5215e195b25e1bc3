/*
 * Reports the result of sending a reply in toasts. Code 0 reports success and closes the reply
 * screen. Other codes report failure and keep the screen open. Network errors report a network
 * problem after the base handler runs.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

class ReplyCallback extends Listener<ApiResult> {

    final ActivityReply activity;

    ReplyCallback(ActivityReply activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.showToast("发送成功！");
            activity.finish();
        } else {
            activity.showToast("发送失败！");
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        activity.showToast("网络异常！");
    }
}
