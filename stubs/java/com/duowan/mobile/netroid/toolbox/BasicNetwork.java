// Stand-in for the netroid library: sends a request through the stack, retrying timeouts.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.RetryPolicy;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.stack.HttpStack;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class BasicNetwork {

    private final HttpStack stack;
    private final String defaultCharset;

    public BasicNetwork(HttpStack stack, String defaultCharset) {
        this.stack = stack;
        this.defaultCharset = defaultCharset;
    }

    /** Performs the request; an answer other than 2xx is an error. */
    public NetworkResponse performRequest(Request<?> request) throws NetroidError {
        RetryPolicy policy = request.retryPolicy();
        while (true) {
            try {
                NetworkResponse response = stack.performRequest(request, policy.getCurrentTimeout(), defaultCharset);
                if (response.statusCode < 200 || response.statusCode > 299) {
                    throw new NetroidError(response.statusCode, response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                policy.retry(new NetroidError(e));
            } catch (IOException e) {
                throw new NetroidError(e);
            }
        }
    }
}
