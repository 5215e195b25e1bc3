/*
 * Passes the profile parsed from a code-0 reply to the user center's showUserInfo. Other codes
 * leave the displayed profile unchanged.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.UserInfo;

class UserCenterProfileCallback extends Listener<ApiResult> {

    final ActivityUserCenter activity;

    UserCenterProfileCallback(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            UserInfo userInfo = result.getData(UserInfo.class);
            activity.showUserInfo(userInfo);
        }
    }
}
