package org.zalbevik.suzhouculture.data;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.util.concurrent.TimeUnit;

class CachingImageLoader extends ImageLoader {

    final ApiClient manager;


    CachingImageLoader(ApiClient manager, RequestQueue queue,
                       ImageLoader.ImageCache cache) {
        super(queue, cache);
        this.manager = manager;
    }

    /**
     * Called for each request; it builds a fresh result for this url and size rather than
     * reusing one.
     */
    @Override
    public ImageRequest buildRequest(String url, int maxWidth, int maxHeight) {
        ImageRequest result = new ImageRequest(url, maxWidth, maxHeight);
        // keep the cached response for one day
        result.setCacheExpireTime(TimeUnit.DAYS, 1);
        return result;
    }

}
