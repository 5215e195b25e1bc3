package org.zalbevik.suzhouculture;

import android.graphics.Bitmap;

import com.duowan.mobile.netroid.Listener;

import uk.co.senab.photoview.PhotoView;

/**
 * Puts a gallery picture into its page once loaded; on failure the placeholder stays.
 */
class GalleryImageListener extends Listener<Bitmap> {

    final PhotoView photoView;

    GalleryImageListener(ActivityGallery.PhotoPagerAdapter adapter, PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }
}
