/*
 * Runnable that opens an indeterminate, non-cancelable progress dialog on the player only when
 * none is held, so repeated posts never stack dialogs.
 */
package org.zalbevik.suzhouculture;

import android.app.ProgressDialog;

class CacheProgressDialogShower implements Runnable {
    CacheProgressDialogShower(BBVideoPlayer player) {
        this.player = player;
    }

    final BBVideoPlayer player;

    @Override
    public void run() {
        if (player.progressDialog == null) {
            player.progressDialog = ProgressDialog.show(player, "视频缓存", "正在努力加载中 ...", true, false);
        }
    }
}
