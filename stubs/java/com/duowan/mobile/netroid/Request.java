// Stand-in for the netroid library: a request (method 0 GET, 1 POST) that RequestQueue runs.
package com.duowan.mobile.netroid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class Request<T> {

    private final int method;
    private final String url;
    private Listener<T> listener;
    private final Map<String, String> headers = new HashMap<String, String>();
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    private Object tag;
    private long cacheExpireTime;
    private volatile boolean canceled;

    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public RetryPolicy retryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Keeps the answer in the queue's disk cache for this long (GET requests). */
    public void setCacheExpireTime(TimeUnit unit, int amount) {
        cacheExpireTime = unit.toMillis(amount);
    }

    public long getCacheExpireTime() {
        return cacheExpireTime;
    }

    /** The form parameters of the body, or null. */
    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** The form parameters as "k=v&" pairs, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Answers the request without the network when it returns non-null. */
    public NetworkResponse perform() {
        return null;
    }

    /** Called by the stack on its worker thread while the body is read (total -1 when unknown). */
    public void onBodyProgress(long total, long read) {
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void deliver(Response<T> response) {
        if (canceled || listener == null) {
            return;
        }
        if (response.isSuccess()) {
            listener.onSuccess(response.result);
        } else {
            listener.onError(response.error);
        }
    }
}
