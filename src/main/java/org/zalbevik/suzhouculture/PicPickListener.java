package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.zalbevik.suzhouculture.widget.HeadPickerDialog;

/**
 * The deliver screen's picture source: 1 takes a photo into the camera file (REQUEST_CAPTURE_PHOTO), 2
 * picks one from the gallery (REQUEST_PICK_IMAGE); the screen crops the result and uploads it.
 */
class PicPickListener implements HeadPickerDialog.HeadPickListener {

    final ActivityDeliver activity;

    PicPickListener(ActivityDeliver activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadPicked(int index) {
        if (index == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.getCameraAvatarFile()));
            activity.startActivityForResult(intent, ActivityDeliver.REQUEST_CAPTURE_PHOTO);
        } else if (index == 2) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, ActivityDeliver.REQUEST_PICK_IMAGE);
        }
    }
}
