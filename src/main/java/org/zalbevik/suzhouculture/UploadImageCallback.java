/*
 * Runs when the screen's image upload returns. It shows a small thumbnail of the local cropped
 * file and records the server's path in the screen's pictures and mediaItems lists. The three
 * structures, the picture container, pictures and mediaItems, grow together so that a thumbnail's
 * delete button can find its entry.
 */
package org.zalbevik.suzhouculture;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.io.File;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.AvatarUploadResult;

/**
 * A cropped picture was uploaded (upload.image): its thumbnail with a delete button joins the
 * pictures of the show; the fourth one reaches the limit.
 */
class UploadImageCallback extends Listener<ApiResult> {

    final ActivityDeliver activity;
    /**
     * The local cropped file, used only to draw the thumbnail; the server path comes from the
     * reply.
     */
    final File file;

    UploadImageCallback(ActivityDeliver activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess(ApiResult data) {
        activity.showLoading(false, false);
        // A nonzero code and a missing payload are handled alike: the server's message is shown
        // and nothing is added.
        AvatarUploadResult result = data.getCode() == 0 ? data.getData(AvatarUploadResult.class) : null;
        if (result == null) {
            activity.showToast(data.getMessage());
            return;
        }
        View thumb = LayoutInflater.from(activity).inflate(R.layout.layout_image_delete, activity.picContainer, false);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, 1/16 of the pixels. A 2000x1600 photo
        // becomes about 500x400.
        options.inSampleSize = 4;
        ((ImageView) thumb.findViewById(R.id.img_thumb)).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
        // The item's id is the picture's index before adding; with two pictures already shown, the
        // new item gets 2.
        ActivityDeliver.MediaItem item = activity.new MediaItem(activity.pictures.size(), result.getPath(), file.getName(), thumb);
        View delete = thumb.findViewById(R.id.btn_delete);
        // The tag lets the screen's click handler know which picture the pressed delete button
        // belongs to.
        delete.setTag(item);
        delete.setOnClickListener(activity);
        activity.picContainer.addView(thumb);
        activity.pictures.add(result.getPath());
        activity.mediaItems.add(item);
        // With three pictures, the fourth makes the size 4 and sets the flag.
        activity.picLimitReached = activity.pictures.size() >= 4;
    }

    @Override
    public void onError(NetroidError error) {
        activity.showLoading(false, false);
        activity.showToast(activity.getString(R.string.prompt_uploading_error));
    }
}
