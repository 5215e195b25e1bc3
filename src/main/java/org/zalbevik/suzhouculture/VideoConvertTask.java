package org.zalbevik.suzhouculture;

import android.graphics.Bitmap;

import im.yixin.helper.media.VideoConverter;

/**
 * Converts the recorded video into the screen's video file, at the size of its first frame; the
 * screen's VideoConvertListener reports the progress.
 */
class VideoConvertTask implements Runnable {

    final ActivityDeliver activity;
    final Bitmap thumb;
    final String source;

    VideoConvertTask(ActivityDeliver activity, Bitmap thumb, String source) {
        this.activity = activity;
        this.thumb = thumb;
        this.source = source;
    }

    @Override
    public void run() {
        VideoConverter.convertFile(source, activity.videoPath, thumb.getWidth(), thumb.getHeight(),
                512 * 1024, 15, activity.new VideoConvertListener());
    }
}
