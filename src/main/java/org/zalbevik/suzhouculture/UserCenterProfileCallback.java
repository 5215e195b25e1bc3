package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.q;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.UserInfo;

/**
 * Shows the profile only for code 0; other codes leave the user center unchanged.
 */
class UserCenterProfileCallback extends q<ApiResult> {

    final ActivityUserCenter activity;

    UserCenterProfileCallback(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void a(ApiResult result) {
        if (result.getCode() == 0) {
            UserInfo userInfo = result.getData(UserInfo.class);
            activity.showUserInfo(userInfo);
        }
    }
}
