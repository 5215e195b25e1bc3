// Stand-in for the netroid library: the callback a request reports to, on the main thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {

    public void onSuccess(T response) {
    }

    public void onError(NetroidError error) {
    }

    /** A download's progress (FileDownloader): bytes read so far of fileSize (-1 when unknown). */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
