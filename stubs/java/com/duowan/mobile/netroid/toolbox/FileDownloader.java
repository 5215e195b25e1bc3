// Stand-in for the netroid library: downloads a url into a file through the queue.
package com.duowan.mobile.netroid.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloader {

    private final RequestQueue queue;

    /** The downloads share the queue's threads; parallelTaskCount is not applied. */
    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.queue = queue;
    }

    public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        queue.add(controller.request);
        return controller;
    }

    public static class DownloadController {

        private final Request<Void> request;
        private volatile boolean downloading = true;
        private final Handler progress = new Handler(Looper.getMainLooper());

        DownloadController(final String storeFilePath, String url, final Listener<Void> listener) {
            request = new Request<Void>(0, url, new Listener<Void>() {
                @Override
                public void onSuccess(Void response) {
                    downloading = false;
                    listener.onSuccess(response);
                }

                @Override
                public void onError(NetroidError error) {
                    downloading = false;
                    listener.onError(error);
                }
            }) {
                @Override
                public void onBodyProgress(final long total, final long read) {
                    progress.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloading) listener.onProgressChange(total, read);
                        }
                    });
                }

                @Override
                protected Response<Void> parseNetworkResponse(NetworkResponse response) {
                    // In this stub the whole download is held in memory and written only once all
                    // of it has arrived. Netroid's FileDownloader instead streams into a temporary
                    // file and can resume a broken download.
                    File file = new File(storeFilePath);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.data);
                        return Response.success(null, response);
                    } catch (IOException e) {
                        return Response.error(new NetroidError(e));
                    }
                }
            };
        }

        /** Whether the download is still waiting or running. */
        public boolean isDownloading() {
            return downloading;
        }

        /** Drops the download; its listener hears nothing more. */
        public void discard() {
            downloading = false;
            request.cancel();
        }
    }
}
