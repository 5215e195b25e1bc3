// Stand-in for the netroid library: a GET whose answer is decoded into a bitmap.
package com.duowan.mobile.netroid.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Request;

public class ImageRequest extends Request<Bitmap> {

    /** The bitmap is decoded at its full size; maxWidth and maxHeight are not applied. */
    public ImageRequest(String url, int maxWidth, int maxHeight) {
        super(0, url, null);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
        if (bitmap == null) {
            return Response.error(new NetroidError("not an image: " + getUrl()));
        }
        return Response.success(bitmap, response);
    }
}
