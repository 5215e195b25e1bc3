// Stand-in for the netroid library: performs one HTTP exchange.
package com.duowan.mobile.netroid.stack;

import com.duowan.mobile.netroid.AuthFailureError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Request;

import java.io.IOException;

public interface HttpStack {

    /** The answer whatever its status; its charset is defaultCharset unless the answer names one. */
    NetworkResponse performRequest(Request<?> request, int timeoutMs, String defaultCharset)
            throws IOException, AuthFailureError;
}
