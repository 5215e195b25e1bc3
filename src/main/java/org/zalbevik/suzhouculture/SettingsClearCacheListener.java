package org.zalbevik.suzhouculture;

import android.content.DialogInterface;

/**
 * Clears the API client's cache when the confirmation is accepted.
 */
class SettingsClearCacheListener implements DialogInterface.OnClickListener {

    final ActivitySettings activity;

    SettingsClearCacheListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.apiClient.clearCache();
    }
}
