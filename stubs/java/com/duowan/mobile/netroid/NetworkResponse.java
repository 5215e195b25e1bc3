// Stand-in for the netroid library: the raw answer to a request.
package com.duowan.mobile.netroid;

public class NetworkResponse {

    public final int statusCode;
    /** The body. */
    public final byte[] b;
    /** The charset the body is written in. */
    public final String c;

    public NetworkResponse(int statusCode, byte[] data, String charset) {
        this.statusCode = statusCode;
        b = data;
        c = charset;
    }

    public NetworkResponse(byte[] data, String charset) {
        this(200, data, charset);
    }
}
