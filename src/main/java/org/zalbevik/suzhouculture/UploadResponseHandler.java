/*
 * Handles the async video upload from the upload dialog through to the result. Progress callbacks
 * move the dialog's bar. On success the JSON reply is read, and the server's file name becomes the
 * screen's videoUrl and a MediaItem bound to the video container. The video's delete button gets
 * that item as its tag.
 */
package org.zalbevik.suzhouculture;

import java.io.File;
import java.nio.charset.StandardCharsets;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The converted video's upload (upload.voice): its progress in the upload dialog, then its URL
 * becomes the show's video, deletable with the video's delete button.
 */
class UploadResponseHandler extends AsyncHttpResponseHandler {

    final ActivityDeliver activity;

    UploadResponseHandler(ActivityDeliver activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long written, long total) {
        // Percent of bytes sent. For example, 512 KB of 2048 KB gives 25.
        activity.progressDialog.setProgress((int) (written * 100 / total));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        activity.progressDialog.dismiss();
        try {
            // The body is expected as UTF-8 JSON with "code", and on success "ext.result".
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (json.getInt("code") != 0) {
                // A nonzero code shows the server's "text", and the video is not recorded.
                activity.showToast(json.getString("text"));
                return;
            }
            JSONObject result = json.getJSONObject("ext").getJSONObject("result");
            activity.videoUrl = result.getString("file_name");
            // Unlike pictures, the item's id is the server's "fid". Its view is the whole video
            // container.
            ActivityDeliver.MediaItem item = activity.new MediaItem(result.getInt("fid"), activity.videoUrl,
                    new File(activity.videoPath).getName(), activity.videoContainer);
            activity.mediaItems.add(item);
            // Delete presses on the video button find this item through the tag.
            activity.deleteButton.setTag(item);
            activity.showToast(activity.getString(R.string.prompt_uploading_success));
        } catch (JSONException e) {
            // Any missing or mistyped field is routed to onFailure, which dismisses the dialog
            // again and shows the generic upload error.
            onFailure(statusCode, headers, body, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        activity.progressDialog.dismiss();
        activity.showToast(activity.getString(R.string.prompt_uploading_error));
    }
}
