package org.zalbevik.suzhouculture;

import android.content.DialogInterface;

/**
 * "确认删除" confirmed: the uploaded picture or video is deleted on the server.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ActivityDeliver activity;
    final ActivityDeliver.MediaItem item;

    DeleteConfirmListener(ActivityDeliver activity, ActivityDeliver.MediaItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.apiClient.deleteTempFiles(item.path, new DeleteCallback(activity, true, item));
    }
}
