/*
 * Creating this exception immediately starts the login activity from the given context, before
 * anything throws or catches it.
 */
package org.zalbevik.suzhouculture.data;

import android.content.Context;
import android.content.Intent;

import org.zalbevik.suzhouculture.ActivityLogin;

public class LoginRequiredException extends Exception {


    public LoginRequiredException(Context context) {

        context.startActivity(new Intent(context, ActivityLogin.class));
    }
}
