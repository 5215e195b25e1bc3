package org.zalbevik.suzhouculture.data;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.util.concurrent.TimeUnit;

class CacheRequest extends ImageLoader {

    final ApiClient manager;


    CacheRequest(ApiClient manager2, RequestQueue queue,
                 ImageLoader.b listener) {
        super(queue, listener);
        manager = manager2;
    }

    /**
     * Called for each request; it builds a fresh result for this url, method and flag rather than
     * reusing one.
     */
    @Override
    public com.duowan.mobile.netroid.b.b b(String url, int method, int flag) {
        com.duowan.mobile.netroid.b.b result = new com.duowan.mobile.netroid.b.b(url, method, flag);
        // keep the cached response for one day
        result.a(TimeUnit.DAYS, 1);
        return result;
    }

}
