package org.zalbevik.suzhouculture.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetworkResponse;

class DrawableRequest extends com.duowan.mobile.netroid.b.b {

    final ResourceLoader loader;

    DrawableRequest(ResourceLoader loader, String uri, int method, int expireTime) {
        super(uri, method, expireTime);
        this.loader = loader;
    }

    @Override
    public NetworkResponse p() {
        NetworkResponse entry = null;
        try {
            String id = d();
            int resId = Integer.parseInt(id);
            Bitmap bitmap = BitmapFactory.decodeResource(loader.resources, resId);
            entry = new NetworkResponse(ResourceLoader.bitmapToBytes(bitmap),
                    "UTF-8");
        } catch (Exception e) {
            entry = new NetworkResponse(new byte[1], "UTF-8");
        }
        return entry;
    }
}
