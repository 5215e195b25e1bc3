/*
 * On a media error, marks the player stalled, counts the error, pauses and shows progress;
 * returning true reports the error as handled.
 */
package org.zalbevik.suzhouculture;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    VideoErrorListener(BBVideoPlayer player) {
        this.player = player;
    }

    final BBVideoPlayer player;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // stalled is what lets cache messages 2 and 3 in CacheProgressHandler restart playback
        // from cachePath.
        player.stalled = true;
        player.errorCount++;
        player.videoView.pause();
        player.showProgress();
        return true;
    }
}
