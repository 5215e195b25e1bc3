package com.zalbevik.cropimagelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a square picture for an activity: takes a photo or picks an image, has the system crop it
 * square and decodes the result that comes back to the activity's onActivityResult.
 */
public class CropImageHelper {

    private static final int REQUEST_TAKE_PHOTO = 0x3c01;
    private static final int REQUEST_PICK_IMAGE = 0x3c02;
    private static final int REQUEST_CROP = 0x3c03;

    private final Activity activity;

    public CropImageHelper(Activity activity) {
        this.activity = activity;
    }

    /** Files the camera and the crop write; in external storage so that those apps can write them. */
    private File file(String name) {
        File dir = activity.getExternalCacheDir();
        return new File(dir != null ? dir : activity.getCacheDir(), name);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file("crop_photo.jpg")));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Call from onActivityResult. A photo or picked image is sent on to be cropped (null is
     * returned then); the cropped image comes back as the bitmap. Other results give null.
     */
    public Bitmap getCroppedBitmap(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            crop(Uri.fromFile(file("crop_photo.jpg")));
        } else if (requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            crop(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            File result = file("crop_result.png");
            // a crop activity that ignores the output file hands the bitmap back in "data"
            if (!result.exists() && data != null) {
                return data.getParcelableExtra("data");
            }
            try (InputStream in = new FileInputStream(result)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private void crop(Uri source) {
        File result = file("crop_result.png");
        result.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(result));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
