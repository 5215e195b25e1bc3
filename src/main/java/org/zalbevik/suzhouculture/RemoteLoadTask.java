/*
 * Streams the player's video into its cache file on whatever thread runs it, and shares progress
 * through the player's downloadedBytes and totalBytes fields. The file's current length decides
 * where the request starts, and the reply code decides whether new bytes are appended or overwrite
 * the file. Each handler message is sent after those fields are updated, so the player can read
 * them when it handles the message.
 */
package org.zalbevik.suzhouculture;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the player's remoteUrl into cachePath, going on from a partly cached file with a
 * Range request. Tells progressHandler: 0 once the size is known, 1 when MAX_BUFFER_BYTES (or the
 * whole file, if smaller) are cached, 2 after each further block (larger after each playback
 * error), 3 at the end.
 */
class RemoteLoadTask implements Runnable {

    final BBVideoPlayer player;

    RemoteLoadTask(BBVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(player.cachePath);
            // The cache folder may not exist yet on first use.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(player.remoteUrl).openConnection();
            // Asks only for the bytes after the cached part; an empty or absent file asks for
            // "bytes=0-", the whole resource.
            conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
            // Only a 206 reply counts as a resume. Any other reply is taken as the full file,
            // written over the old one from byte 0.
            boolean resume = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            player.downloadedBytes = resume ? file.length() : 0;
            // The content length covers only the bytes still to come, so the size of the cached
            // part is added back.
            player.totalBytes = player.downloadedBytes + conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file, resume);
            player.progressHandler.sendEmptyMessage(0);

            byte[] buffer = new byte[BBVideoPlayer.DOWNLOAD_BUFFER_SIZE];
            boolean ready = false;
            long mark = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                player.downloadedBytes += n;
                // On a resume, downloadedBytes starts at the cached length. If that length is
                // already past the threshold, message 1 goes out after the first block.
                if (!ready && player.downloadedBytes >= BBVideoPlayer.MAX_BUFFER_BYTES) {
                    ready = true;
                    mark = player.downloadedBytes;
                    player.progressHandler.sendEmptyMessage(1);
                } else if (ready && player.downloadedBytes - mark
                        >= (long) BBVideoPlayer.MAX_BUFFER_BYTES * (player.errorCount + 1)) {
                    mark = player.downloadedBytes;
                    // The step grows with errorCount. For example, with errorCount 1 the next
                    // message comes only after twice MAX_BUFFER_BYTES more.
                    player.progressHandler.sendEmptyMessage(2);
                }
            }
            out.close();
            // A file that never reached the threshold still sends 1 here, so playback can start.
            player.progressHandler.sendEmptyMessage(ready ? 3 : 1);
        } catch (IOException e) {
            Log.e("RemoteLoadTask", "cannot cache " + player.remoteUrl, e);
            // A failed download only hides the progress indicator; the partial file stays for the
            // next resume.
            player.hideProgress();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
