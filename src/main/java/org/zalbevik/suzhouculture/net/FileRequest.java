package org.zalbevik.suzhouculture.net;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;

class FileRequest extends ImageRequest {

    final ResourceLoader loader;

    FileRequest(ResourceLoader loader, String uri, int maxWidth, int maxHeight) {
        super(uri, maxWidth, maxHeight);
        this.loader = loader;
    }

    @Override
    public NetworkResponse perform() {
        NetworkResponse entry = null;
        try {
            String file = getUrl();
            entry = new NetworkResponse(ResourceLoader.streamToBytes(new FileInputStream(file)),
                    "UTF-8");
        } catch (IOException e) {
            entry = new NetworkResponse(new byte[1], "UTF-8");
        }
        return entry;
    }
}
