/*
 * At the end of playback, resets the saved position to 0 and pauses the view, so the next prepare
 * seeks back to the start.
 */
package org.zalbevik.suzhouculture;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    VideoCompletionListener(BBVideoPlayer player) {
        this.player = player;

    }

    final BBVideoPlayer player;

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.lastPosition = 0;
        player.videoView.pause();
    }
}
