package org.zalbevik.suzhouculture.net;

import com.duowan.mobile.netroid.w;

import java.io.FileInputStream;
import java.io.IOException;

class FileRequest extends com.duowan.mobile.netroid.b.b {

    final ResourceLoader loader;

    FileRequest(ResourceLoader loader, String uri, int method, int expireTime) {
        super(uri, method, expireTime);
        this.loader = loader;
    }

    @Override
    public w p() {
        w entry = null;
        try {
            String file = d();
            entry = new w(ResourceLoader.streamToBytes(new FileInputStream(file)),
                    "UTF-8");
        } catch (IOException e) {
            entry = new w(new byte[1], "UTF-8");
        }
        return entry;
    }
}
