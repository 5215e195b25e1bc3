/*
 * Handles the login reply. On code 0 it stores the returned account on the shared api client, then
 * requests the profile by the account's open id. The two known error codes map to messages on
 * their own input fields.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Account;

/**
 * Keeps the session that login returned, then fetches the profile (LoginUserInfoCallback stores
 * it and closes the screen). -1003 and -1004 point at the mobile and password fields.
 */
class LoginCallback extends Listener<ApiResult> {

    final ActivityLogin loginActivity;

    LoginCallback(ActivityLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        switch (result.getCode()) {
            case 0: {
                Account account = result.getData(Account.class);
                // The account is stored before the profile request goes out; LoginUserInfoCallback
                // gets this callback as its parent so it can reach the login screen and close it.
                loginActivity.apiClient.setAccount(account);
                loginActivity.apiClient.fetchBaseInfo(account.getOpenId(), new LoginUserInfoCallback(this, account));
                break;
            }
            case -1003:
                loginActivity.showError(R.string.tips_account_not_exist, loginActivity.usernameInput.getId());
                break;
            case -1004:
                loginActivity.showError(R.string.tips_password_error, loginActivity.passwordInput.getId());
                break;
            // Any other code shows the server's own message with field id 0 rather than an input's
            // id.
            default:
                loginActivity.showError(result.getMessage(), 0);
                break;
        }
    }

    /**
     * A network failure skips the default handling and shows a connection message instead.
     */
    @Override
    public void onError(NetroidError error) {
        loginActivity.showError("网络异常，请检查网络连接！", 0);
    }
}
