// Stand-in for the netroid library: thrown while a request builds its parameters or body.
package com.duowan.mobile.netroid;

public class AuthFailureError extends NetroidError {

    public AuthFailureError(String message) {
        super(message);
    }
}
