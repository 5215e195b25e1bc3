/*
 * Reads the "new" and "all" counts into ApiClient's shared static counters and shows the given
 * unread view only when new is above zero. It follows MainUnreadCallback but does no logging.
 */
package org.zalbevik.suzhouculture;

import android.view.View;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;

class UserCenterUnreadCallback extends Listener<ApiResult> {

    final ActivityUserCenter activity;
    /**
     * Supplied by the caller, so this callback shows or hides whatever view the user center passes
     * in.
     */
    final View unreadView;

    UserCenterUnreadCallback(ActivityUserCenter activity, View unreadView) {
        this.activity = activity;
        this.unreadView = unreadView;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // The data is read without checking the result code.
        JSONObject jsonObj = (JSONObject) result.getData(Object.class);
        try {
            int unread = jsonObj.getInt("new");//未读消息
            int total = jsonObj.getInt("all");//消息总数
            ApiClient.unreadCount = unread;
            ApiClient.totalCount = total;
            if (unread > 0) {
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
