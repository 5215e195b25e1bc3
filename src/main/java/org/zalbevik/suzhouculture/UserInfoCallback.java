/*
 * Handles a profile reply for the user info screen. Code 0 stores the profile on the activity and
 * saves it through the API client under the activity's mobile, then fills the form or loads only
 * the avatar. Other codes change nothing.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.UserInfo;

class UserInfoCallback extends Listener<ApiResult> {

    final ActivityUserInfo activity;
    /**
     * Fixed for each request, so each instance decides the form behavior for its own reply only.
     */
    final boolean fillUi;

    UserInfoCallback(ActivityUserInfo activity, boolean fillUi) {
        this.activity = activity;
        this.fillUi = fillUi;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.userInfo = result.getData(UserInfo.class);
            // Saved before any UI work, so the stored copy is updated even when only the avatar
            // loads.
            activity.apiClient.saveUserInfo(activity.mobile, activity.userInfo);

            // fillUi fills every field; otherwise only the avatar loads, skipping null, empty and
            // the literal "null".
            if (fillUi) {
                activity.fillUserInfo(activity.userInfo);
            } else {
                if (activity.userInfo.getAvatarUrl() != null && !activity.userInfo.getAvatarUrl().equals("") &&
                        !activity.userInfo.getAvatarUrl().equals("null")) {
                    activity.avatarView.loadImage(activity.userInfo.getAvatarUrl(), true, activity.apiClient.getImageLoader());
                }
            }
        }
    }
}
