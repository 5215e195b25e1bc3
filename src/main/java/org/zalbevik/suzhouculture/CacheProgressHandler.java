/*
 * Drives the video player from caching messages. What 0 writes the cached percentage, plus the
 * played time and percentage while playing, into the cache label and reposts itself after one
 * second, so a single send starts a repeating update loop. What 1 marks loading and switches
 * playback to the cached file at cachePath. What 2 and 3 only log unless a playback error left the
 * player stalled.
 */
package org.zalbevik.suzhouculture;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CacheProgressHandler extends Handler {
    CacheProgressHandler(BBVideoPlayer player) {
        this.player = player;
    }

    final BBVideoPlayer player;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Cached share as a percentage: 5242880 of 10485760 downloaded bytes gives 50.00%.
                String text = String.format("已缓存: [%.2f%%]", player.downloadedBytes * 100.0 / player.totalBytes * 1.0);

                if (player.videoView.isPlaying()) {
                    // Saving the position here lets VideoPreparedListener seek back to it after a
                    // restart from the cache.
                    player.lastPosition = player.videoView.getCurrentPosition();
                    // 计算播放比例
                    int duration = player.videoView.getDuration();

                    // A zero duration is raised to 1 so the played percentage stays a finite
                    // number.
                    if (duration == 0) {
                        duration = 1;
                    }

                    double playPercentage = player.lastPosition * 100.0 / duration * 1.0;

                    int mls = player.lastPosition;
                    // Splits milliseconds into clock fields: 3725000 ms gives 1 h, 2 m and 5 s,
                    // shown as 01:02:05.
                    int h = mls / 1000 / 60 / 60;
                    int m = mls / 1000 / 60 % 60;
                    int s = mls / 1000 % 60;
                    text += String.format(" 播放: %02d:%02d:%02d [%.2f%%]",
                            h, m, s, playPercentage);
                }

                player.cacheText.setText(text);

                Log.e("Chris Moor", text);

                // Reposting what 0 keeps the label updating once a second; nothing in this method
                // stops the loop.
                player.progressHandler.sendEmptyMessageDelayed(0, 1000);

                break;
            }
            // Case 1 does not check stalled; it always restarts the view from cachePath.
            case 1:
                // 缓存中 -> 缓存播放中
                player.loading = true;
                player.videoView.setVideoPath(player.cachePath);
                player.videoView.start();
                Log.e("Chris Moor", "cache ready");
                break;

            // Cases 2 and 3 restart from cachePath only after a playback error set stalled, and
            // clear it again.
            case 2:
                // 缓存播放中 -> 重新开始播放
                if (player.stalled) {
                    player.videoView.setVideoPath(player.cachePath);
                    player.videoView.start();
                    player.stalled = false;
                }
                Log.e("Chris Moor", "cache update");
                break;

            case 3:
                // 缓存播放中 -> 重新开始播放
                if (player.stalled) {
                    player.videoView.setVideoPath(player.cachePath);
                    player.videoView.start();
                    player.stalled = false;
                }
                Log.e("Chris Moor", "cache end");
                break;
        }

        super.handleMessage(msg);
    }
}
