// Stand-in for the netroid library: the stack for old devices; here it works like HurlStack.
package com.duowan.mobile.netroid.stack;

public class HttpClientStack extends HurlStack {

    public HttpClientStack(String userAgent) {
        super(userAgent, null);
    }
}
