package org.zalbevik.suzhouculture.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;

class DrawableRequest extends ImageRequest {

    final ResourceLoader loader;

    DrawableRequest(ResourceLoader loader, String uri, int maxWidth, int maxHeight) {
        super(uri, maxWidth, maxHeight);
        this.loader = loader;
    }

    @Override
    public NetworkResponse perform() {
        NetworkResponse entry = null;
        try {
            String id = getUrl();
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
