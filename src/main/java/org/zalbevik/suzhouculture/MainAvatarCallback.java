/*
 * Loads the user's avatar into the main screen's user-center image when the profile request
 * returns code 0. Other codes and errors leave the image as it was.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.UserInfo;

class MainAvatarCallback extends Listener<ApiResult> {

    final ActivityMain activity;

    MainAvatarCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            UserInfo user = result.getData(UserInfo.class);
            // getData must yield a UserInfo here, because its avatar URL is read without a null
            // check.
            activity.userCenterImage.loadImage(user.getAvatarUrl(), true, activity.apiClient.getImageLoader());
        }
    }
}
