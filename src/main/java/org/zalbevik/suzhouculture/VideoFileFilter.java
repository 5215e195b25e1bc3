/*
 * Used while listing a directory: it collects .mp4 files larger than 0 and at most 200 MB into the
 * shared results list as VideoInfo entries, and recurses into dot-free directories through the
 * query's scanVideos.
 */
package org.zalbevik.suzhouculture;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import org.zalbevik.suzhouculture.model.VideoInfo;

class VideoFileFilter implements FileFilter {

    VideoFileFilter(ActivityVideoQuery query, List results) {
        this.query = query;
        this.results = results;
    }

    final ActivityVideoQuery query;

    final List results;

    @Override
    public boolean accept(File file) {
        String filename = file.getName();
        int extIndex = filename.lastIndexOf('.');

        if (extIndex != -1) {
            String ext = filename.substring(extIndex);
            // The extension match ignores case, so "CLIP.MP4" is accepted as well as "clip.mp4".
            if (ext.equalsIgnoreCase(".mp4")) {
                long size = file.length(); // 文件大小0~200M
                // 200 * 1024 * 1024 is 209715200 bytes; empty files and larger ones are skipped.
                if (size > 0 && size <= 200 * 1024 * 1024) {
                    VideoInfo video = new VideoInfo();
                    video.setTitle(file.getName());  // 视频名称
                    video.setPath(file.getAbsolutePath());  // 绝对地址
                    video.setFolder(file.getParent());  // 上级文件夹
                    results.add(video);
                    return true;
                }
            }
            // Any other dotted name, file or directory, is rejected and not descended into.
            return false;
        }

        // names without a dot are scanned recursively when they are directories
        if (file.isDirectory()) {
            query.scanVideos(results, file);
        }

        // Directories return false here; their videos reach results through the recursive call.
        return false;
    }
}
