/*
 * Ends the login flow after the profile request, using the account that was captured when the
 * request was made.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.UserInfo;

/**
 * Saves the returned profile under this account's mobile only when code is 0, then closes the
 * login screen either way.
 */
class LoginUserInfoCallback extends Listener<ApiResult> {

    /**
     * Used only to reach the login activity, which is finished on every outcome.
     */
    final LoginCallback parent;
    final Account account;

    LoginUserInfoCallback(LoginCallback parent, Account account) {
        this.parent = parent;
        this.account = account;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // A nonzero code skips the save but still closes the screen, so a failed profile fetch
        // does not hold up login.
        if (result.getCode() == 0) {
            UserInfo user = result.getData(UserInfo.class);
            parent.loginActivity.apiClient.saveUserInfo(account.getMobile(), user);
        }
        parent.loginActivity.finish();
    }

    @Override
    public void onError(NetroidError error) {
        // Network errors also close the screen after the base handler runs.
        super.onError(error);
        parent.loginActivity.finish();
    }
}
