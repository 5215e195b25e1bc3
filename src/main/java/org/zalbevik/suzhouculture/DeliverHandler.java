package org.zalbevik.suzhouculture;

import android.os.Handler;
import android.os.Message;

/**
 * The video conversion's progress on the main thread: 1 started, 3 step (arg1 in percent),
 * 2 finished, then the converted video is uploaded.
 */
class DeliverHandler extends Handler {

    final ActivityDeliver activity;

    DeliverHandler(ActivityDeliver activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressDialog.setProgress(0);
            activity.progressDialog.show();
        } else if (msg.what == 3) {
            activity.progressDialog.setProgress(msg.arg1);
        } else if (msg.what == 2) {
            activity.progressDialog.setProgress(0);
            activity.addPicture(activity.videoPath);
        }
    }
}
