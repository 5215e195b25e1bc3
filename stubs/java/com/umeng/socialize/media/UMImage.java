// Stand-in for the Umeng social SDK: the image of a share, given as a url or a bitmap (only a bitmap is passed on).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image's bitmap, or null for a url image. */
    public Bitmap asBitmap() {
        return bitmap;
    }
}
