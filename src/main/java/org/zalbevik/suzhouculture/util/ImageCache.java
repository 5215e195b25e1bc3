package org.zalbevik.suzhouculture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Log;

import org.zalbevik.suzhouculture.R;

public class ImageCache {

	private LruCache<String, Bitmap> memoryCache;

	private Context context;

	private int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);// 总内存

	public void clear() {
		if (memoryCache == null) {
			return;
		}
		if (memoryCache.size() > 0) {
			Log.d("CacheUtils", "mMemoryCache.size() " + memoryCache.size());
			memoryCache.evictAll();
			Log.d("CacheUtils", "mMemoryCache.size()" + memoryCache.size());
		}
		memoryCache = null;
	}

	public ImageCache(Context context) {
		this.context = context;
		if (memoryCache == null) {
			memoryCache = new BitmapLruCache(this, cacheSize / 8);
		}
	}

    /**
     * 存入缓存
     */
    public void putBitmap(String key, Bitmap newBitmap){
        if (memoryCache == null) {
            return;
        }
        //如果有值
        Bitmap oldBitmap = memoryCache.get(key);
        if(oldBitmap == null){
            //缓存图片为空
            if (key != null && newBitmap != null) {
                memoryCache.put(key, newBitmap);
            }
        }else{
            Log.w("11111", "the res is aready exits");
        }
    }

	public Bitmap getBitmap(String key) {
		if (key != null && memoryCache != null) {
			return memoryCache.get(key);
		}
		return null;
	}

	public void removeBitmap(String key) {
		if (key != null && memoryCache != null) {
			Bitmap bitmap = memoryCache.remove(key);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	public Bitmap loadThumbnail(String filePath) {
		Bitmap bitmap = getBitmap(filePath);
		if (bitmap == null) {
			Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
					MediaStore.Images.Thumbnails.MICRO_KIND);
			bitmap = ThumbnailUtils.extractThumbnail(videoThumbnail, 60, 60,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.icon_item_default);
			}
			putBitmap(filePath, bitmap);
		}
		return bitmap;

	}
}
