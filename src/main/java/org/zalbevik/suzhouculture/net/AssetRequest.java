package org.zalbevik.suzhouculture.net;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;

import java.io.IOException;

class AssetRequest extends ImageRequest {

    final ResourceLoader loader;
    
    AssetRequest(ResourceLoader loader, String uri, int maxWidth, int maxHeight) {
        super(uri, maxWidth, maxHeight);
        this.loader = loader;
    }
    
    @Override
    public NetworkResponse perform() {
        NetworkResponse entry = null;
        try {
            String file = getUrl();
            entry = new NetworkResponse(ResourceLoader.streamToBytes(loader.assets.open(file)),
                    "UTF-8");
        } catch (IOException e) {
            entry = new NetworkResponse(new byte[1], "UTF-8");
        }
        return entry;
    }
}
