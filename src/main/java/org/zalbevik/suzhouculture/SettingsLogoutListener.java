/*
 * A confirmed logout calls the client's releaseClient, hides the settings screen's logout row and
 * divider, and zeroes the static message counters.
 */
package org.zalbevik.suzhouculture;

import android.content.DialogInterface;
import android.view.View;

import org.zalbevik.suzhouculture.data.ApiClient;

class SettingsLogoutListener implements DialogInterface.OnClickListener {

    final ActivitySettings activity;

    SettingsLogoutListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.apiClient.releaseClient();
        activity.logoutItem.setVisibility(View.GONE);
        activity.logoutDivider.setVisibility(View.GONE);

//                消息数量置为0
        ApiClient.unreadCount = 0;
        // These counts stay zero until an unread-count answer sets them again.
        ApiClient.totalCount = 0;
    }
}
