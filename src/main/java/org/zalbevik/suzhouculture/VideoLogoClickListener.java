package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.view.View;

import java.io.File;

/**
 * Plays the detail's video in BBVideoPlayer: "url" is the video's address, "cache" the file in
 * the app's storage folder (named after the address) that the player downloads it to.
 */
class VideoLogoClickListener implements View.OnClickListener {

    final ActivityVideoDetail detail;

    VideoLogoClickListener(ActivityVideoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        String url = detail.videoInfo.getUrl();
        File cache = new File(detail.apiClient.getStorageDir(), "video/" + Integer.toHexString(url.hashCode()) + ".mp4");
        Intent intent = new Intent(detail, BBVideoPlayer.class);
        intent.putExtra("url", url);
        intent.putExtra("cache", cache.getAbsolutePath());
        detail.startActivity(intent);
    }
}
