package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.UserInfo;

/**
 * Saves the returned profile under this account's username only when code is 0, then closes the
 * login screen either way.
 */
class FavoriteCollectCallback extends q<ApiResult> {

    final LoginCallback parent;
    final Account collectTarget;

    FavoriteCollectCallback(LoginCallback parent, Account account) {
        this.parent = parent;
        this.collectTarget = account;
    }

    @Override
    public void a(ApiResult result) {
        if (result.getCode() == 0) {
            UserInfo user = result.getData(UserInfo.class);
            parent.loginActivity.apiClient.saveUser(collectTarget.getUsername(), user);
        }
        // Runs for every code, so a failed save still closes the login screen.
        parent.loginActivity.finish();
    }

    @Override
    public void a(r error) {
        super.a(error);
        parent.loginActivity.finish();
    }
}
