/*
 * Removes a deleted upload from the deliver screen, but only when the server answers code 0. The
 * item always leaves mediaItems. It is then handled as the video if its path equals videoUrl, and
 * otherwise as a picture.
 */
package org.zalbevik.suzhouculture;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * An upload was deleted on the server (upload.deltempfiles): the video or the picture leaves the show.
 */
class DeleteCallback extends Listener<ApiResult> {

    final ActivityDeliver activity;
    final boolean shouldToast;
    final ActivityDeliver.MediaItem item;

    DeleteCallback(ActivityDeliver activity, boolean shouldToast, ActivityDeliver.MediaItem item) {
        this.activity = activity;
        this.shouldToast = shouldToast;
        this.item = item;
    }

    @Override
    public void onSuccess(ApiResult data) {
        if (data.getCode() == 0) {
            activity.mediaItems.remove(item);
            // When videoUrl is null, equals is false and the item is handled as a picture; the
            // video slot's view stays and is only emptied: thumbnail, cover and duration text.
            if (item.path.equals(activity.videoUrl)) {
                activity.videoUrl = null;
                activity.deleteButton.setTag(null);
                ((ImageView) item.thumbView.findViewById(R.id.img_thumb)).setImageBitmap(null);
                item.thumbView.findViewById(R.id.img_cover).setVisibility(View.GONE);
                ((TextView) item.thumbView.findViewById(R.id.txt_time)).setText("");
            } else {
                activity.picContainer.removeView(item.thumbView);
                activity.pictures.remove(item.path);
                // One picture fewer means the limit is no longer reached, so the flag is cleared.
                activity.picLimitReached = false;
            }
        }
        // This runs for every code, so a failed delete still shows the server's message when
        // shouldToast is set.
        if (shouldToast) {
            activity.showToast(data.getMessage());
        }
    }
}
