// Stand-in for the netroid library: an ImageView that shows the image of a url.
package com.duowan.mobile.netroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {

    private int defaultImageId;
    private int errorImageId;
    private Bitmap defaultImage;
    private Bitmap errorImage;
    private String url;
    private Request<?> request;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageId = errorImage;
    }

    public void setDefaultImageBitmap(Bitmap defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setErrorImageBitmap(Bitmap errorImage) {
        this.errorImage = errorImage;
    }

    /**
     * This stub starts the load at once, whatever the view's size. Netroid's NetworkImageView
     * waits until layout, when its width and height are known.
     */
    public void setImageUrl(String url, ImageLoader loader) {
        loadImage(url, false, loader);
    }

    /** Shows the default image, then the image of url (cut to a circle when round) or the error image. */
    public void loadImage(final String url, final boolean round, ImageLoader loader) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        this.url = url;
        show(defaultImage, defaultImageId);
        if (url == null || url.isEmpty()) {
            return;
        }
        request = loader.loadImage(url, new Listener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (url.equals(NetworkImageView.this.url)) {
                    setImageBitmap(round ? toRound(bitmap) : bitmap);
                }
            }

            @Override
            public void onError(NetroidError error) {
                if (url.equals(NetworkImageView.this.url)) {
                    show(errorImage, errorImageId);
                }
            }
        });
    }

    private void show(Bitmap bitmap, int resId) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }

    private static Bitmap toRound(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }
}
