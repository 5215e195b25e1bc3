package org.zalbevik.suzhouculture.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the asset, drawable and file requests read from, and how they turn what they read into
 * the bytes of a response.
 */
class ResourceLoader {

    final AssetManager assets;
    final Resources resources;

    ResourceLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    /** Reads the stream to its end and closes it. */
    static byte[] streamToBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The bitmap as PNG bytes. */
    static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
