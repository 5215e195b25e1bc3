/*
 * Runnable that closes the player's progress dialog when one is held and clears the field, so the
 * shower can open a fresh one later.
 */
package org.zalbevik.suzhouculture;

class CacheProgressDialogDismisser implements Runnable {
    CacheProgressDialogDismisser(BBVideoPlayer player) {
        this.player = player;
    }

    final BBVideoPlayer player;

    @Override
    public void run() {
        if (player.progressDialog != null) {
            player.progressDialog.dismiss();
            player.progressDialog = null;
        }
    }
}
