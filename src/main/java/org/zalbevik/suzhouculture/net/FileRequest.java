package org.zalbevik.suzhouculture.net;

import com.duowan.mobile.netroid.NetworkResponse;

import java.io.FileInputStream;
import java.io.IOException;

class FileRequest extends com.duowan.mobile.netroid.b.b {

    final ResourceLoader loader;

    FileRequest(ResourceLoader loader, String uri, int method, int expireTime) {
        super(uri, method, expireTime);
        this.loader = loader;
    }

    @Override
    public NetworkResponse p() {
        NetworkResponse entry = null;
        try {
            String file = d();
            entry = new NetworkResponse(ResourceLoader.streamToBytes(new FileInputStream(file)),
                    "UTF-8");
        } catch (IOException e) {
            entry = new NetworkResponse(new byte[1], "UTF-8");
        }
        return entry;
    }
}
