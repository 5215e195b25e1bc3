package org.zalbevik.suzhouculture.data;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.util.concurrent.TimeUnit;

class CacheRequest extends ImageLoader {

    final ApiClient manager;


    CacheRequest(ApiClient manager2, RequestQueue queue,
                 ImageLoader.ImageCache listener) {
        super(queue, listener);
        manager = manager2;
    }

    /**
     * Called for each request; it builds a fresh result for this url, method and flag rather than
     * reusing one.
     */
    @Override
    public ImageRequest buildRequest(String url, int method, int flag) {
        ImageRequest result = new ImageRequest(url, method, flag);
        // keep the cached response for one day
        result.setCacheExpireTime(TimeUnit.DAYS, 1);
        return result;
    }

}
