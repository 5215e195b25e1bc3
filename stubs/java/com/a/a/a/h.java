// Stand-in for the obfuscated async HTTP client (com.a.a.a): the response handler; its callbacks run on the main thread.
package com.a.a.a;

public abstract class h {

    /** The server answered with a 2xx status. */
    public abstract void onSuccess(int statusCode, byte[] body);

    /** The server answered with another status (body may be null), or the request failed (statusCode 0). */
    public abstract void onFailure(int statusCode, byte[] body, Throwable error);

    /** Bytes of the request body sent so far. */
    public void onProgress(long written, long total) {
    }
}
