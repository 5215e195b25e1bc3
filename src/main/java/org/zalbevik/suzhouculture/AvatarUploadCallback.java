/*
 * Handles the reply to an avatar upload. On code 0 it stores the returned server path as the
 * activity's avatarPath and, if a profile is already loaded, submits every profile field again
 * with that path. Any other code shows the server message in a toast.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.AvatarUploadResult;
import org.zalbevik.suzhouculture.model.UserInfo;

class AvatarUploadCallback extends Listener<ApiResult> {

	final AvatarUploadHandler handler;

	AvatarUploadCallback(AvatarUploadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ApiResult data) {
		if (data.getCode() == 0) {
			AvatarUploadResult result = data.getData(AvatarUploadResult.class);
			if (result != null) {
				// Stored first because the submit call below passes avatarPath.
				handler.activity.avatarPath = result.getPath();
				if (handler.activity.userInfo != null) {
					// 将当前用户详情信息重新提交一遍
					UserInfo user = handler.activity.userInfo;
					// Requires a non-null gender, since toString is called on it.
					handler.activity.submitUserInfo(user.getRealName(), user.getNickname(), user.getBirthday(), user.getTips(), user.getGender().toString(), handler.activity.avatarPath);
				}
			}
		} else {
			handler.activity.showToast(data.getMessage());
		}
	}
}
