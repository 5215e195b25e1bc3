// Stand-in for the Umeng social SDK: the image of a share, given as a url or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    /** The image's url, or null for a bitmap image. */
    public String toUrl() {
        return url;
    }

    /** The image's bitmap, or null for a url image. */
    public Bitmap asBitmap() {
        return bitmap;
    }
}
