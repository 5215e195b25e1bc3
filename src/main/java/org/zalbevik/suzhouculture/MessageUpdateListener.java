/*
 * Marks one friend message as read after the server accepts the update. On code 0 it sets the item
 * read, redraws the list, lowers the unread counter and refreshes the unread label; any other code
 * is only logged.
 */
package org.zalbevik.suzhouculture;

import android.util.Log;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.FriendMessage;

class MessageUpdateListener extends Listener<ApiResult> {

    MessageUpdateListener(FragmentMessage fragment, FriendMessage item) {
        this.fragment = fragment;
        this.item = item;
    }

    final FragmentMessage fragment;

    final FriendMessage item;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            Log.e("Chris Moor", "修改成功");
            item.setRead(true);
            fragment.adapter.notifyDataSetChanged();
            // unreadCount is a static field on ApiClient, so each successful reply lowers the
            // shared count by one.
            ApiClient.unreadCount--;
            fragment.updateUnreadText();
        } else {
            Log.e("Chris Moor", "修改失败");
        }
    }
}
