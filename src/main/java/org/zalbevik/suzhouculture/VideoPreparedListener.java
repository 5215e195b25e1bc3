/*
 * Once the media is ready, hides the progress, seeks to the saved lastPosition and starts
 * playback, so a restart after an error resumes where it left off.
 */
package org.zalbevik.suzhouculture;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    VideoPreparedListener(BBVideoPlayer player) {
        this.player = player;
    }

    final BBVideoPlayer player;

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.hideProgress();
        player.videoView.seekTo(player.lastPosition);
        mp.start();
    }
}
