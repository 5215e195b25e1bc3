// Stand-in for the netroid library: a timeout that grows by a factor on each of a few retries.
package com.duowan.mobile.netroid;

public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeout;
    private int retryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        currentTimeout = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public void retry(NetroidError error) throws NetroidError {
        if (++retryCount > maxRetries) {
            throw error;
        }
        currentTimeout += (int) (currentTimeout * backoffMultiplier);
    }
}
