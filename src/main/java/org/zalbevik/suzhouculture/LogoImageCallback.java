package org.zalbevik.suzhouculture;

import android.graphics.Bitmap;

import com.duowan.mobile.netroid.Listener;

/**
 * Puts the place's picture, loaded at full size, into the zoomable photo view.
 */
class LogoImageCallback extends Listener<Bitmap> {

    final ActivityCultureMapDetail activity;

    LogoImageCallback(ActivityCultureMapDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        activity.photoView.setImageBitmap(bitmap);
    }
}
