// Stand-in for the netroid library: loads bitmaps through the queue and keeps them in a memory cache.
package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.ImageRequest;

public abstract class ImageLoader {

    /** The memory cache of bitmaps by url. */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestQueue queue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** Builds the request that fetches url (0 for no size limit). */
    public abstract ImageRequest buildRequest(String url, int maxWidth, int maxHeight);

    /**
     * Gives listener the bitmap of url, at once when it is cached. Returns the request started,
     * or null when none was needed.
     */
    public ImageRequest loadImage(final String url, final Listener<Bitmap> listener) {
        Bitmap cached = cache.getBitmap(url);
        if (cached != null) {
            listener.onSuccess(cached);
            return null;
        }
        ImageRequest request = buildRequest(url, 0, 0);
        request.setListener(new Listener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                cache.putBitmap(url, bitmap);
                listener.onSuccess(bitmap);
            }

            @Override
            public void onError(NetroidError error) {
                listener.onError(error);
            }
        });
        queue.add(request);
        return request;
    }
}
