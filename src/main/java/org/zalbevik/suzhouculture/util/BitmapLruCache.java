package org.zalbevik.suzhouculture.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

class BitmapLruCache extends LruCache {

    final ImageCache cache;

    BitmapLruCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onBitmapEvicted(evicted, (String)key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSizeKb((String) key, (Bitmap) value);
    }

    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        int rowSize = bitmap.getRowBytes();
        int bitmapSize = rowSize * bitmap.getHeight();
        return bitmapSize / 1024;
    }

    protected void onBitmapEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        Log.v("tag", "hard cache is full , push to soft cache");
    }
}
