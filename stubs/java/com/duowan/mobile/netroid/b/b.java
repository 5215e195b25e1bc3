// Stand-in for the netroid library (ImageRequest): a GET whose answer is decoded into a bitmap.
package com.duowan.mobile.netroid.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.aa;

public class b extends aa<Bitmap> {

    /** The bitmap is decoded at its full size; maxWidth and maxHeight are not applied. */
    public b(String url, int maxWidth, int maxHeight) {
        super(0, url, null);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.b, 0, response.b.length);
        if (bitmap == null) {
            return Response.error(new NetroidError("not an image: " + d()));
        }
        return Response.success(bitmap, response);
    }
}
