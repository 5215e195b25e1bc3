package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * The same counter update as the main screen's, for the message list: stores the unread ("new")
 * and total ("all") counts and refreshes the list's header.
 */
class MessageUnreadCallback extends Listener<ApiResult> {

    final FragmentMessage fragment;

    MessageUnreadCallback(FragmentMessage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResult response) {
        JSONObject jsonObj = (JSONObject) response.getData(Object.class);
        try {
            int unread = jsonObj.getInt("new");//未读消息
            int total = jsonObj.getInt("all");//消息总数
            ApiClient.unreadCount = unread;
            ApiClient.totalCount = total;
            fragment.updateUnreadText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
