// Stand-in for the netroid library: the error a request fails with.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {

    /** Error code: -1 when the request needs a signed-in user, the HTTP status for a refused answer, else 0. */
    public final int errorCode;

    public NetroidError(String message) {
        super(message);
        errorCode = 0;
    }

    public NetroidError(Throwable cause) {
        super(cause);
        errorCode = 0;
    }

    public NetroidError(int code, NetworkResponse response) {
        super(response == null ? "error " + code : "HTTP " + response.statusCode);
        errorCode = code;
    }
}
