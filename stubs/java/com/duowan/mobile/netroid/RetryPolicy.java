// Stand-in for the netroid library: how long one attempt may take and whether to try again.
package com.duowan.mobile.netroid;

public interface RetryPolicy {

    int getCurrentTimeout();

    /** Prepares the next attempt, or throws error when no attempt is left. */
    void retry(NetroidError error) throws NetroidError;
}
