/*
 * Reads the unread ("new") and total ("all") message counts from the reply and stores them in
 * ApiClient's static counters, which other screens share. It then shows the main screen's unread
 * marker only when unread is above zero.
 */
package org.zalbevik.suzhouculture;

import android.util.Log;
import android.view.View;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;

class MainUnreadCallback extends Listener<ApiResult> {

    final ActivityMain activity;

    MainUnreadCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult response) {
        // The result code is not checked before the data is read.
        JSONObject jsonObj = (JSONObject) response.getData(Object.class);
        try {
            int unread = jsonObj.getInt("new");//未读消息
            int total = jsonObj.getInt("all");//消息总数
            ApiClient.unreadCount = unread;
            ApiClient.totalCount = total;
            // For example, new=3 shows the marker, and new=0 hides it with GONE, which also frees
            // its layout space.
            if (unread > 0) {
                activity.unreadImage.setVisibility(View.VISIBLE);
            } else {
                activity.unreadImage.setVisibility(View.GONE);
            }
            Log.e("Lee Hart", "unread message num is " + unread);
            Log.e("Lee Hart", "total message num is " + total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
