/*
 * Handles the reply to a profile save. On success it reloads the profile, disables the save button
 * and shows a toast. Two length codes show inline errors on the name fields, and any other code
 * shows the server message. Network errors may open the login screen.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

class UserInfoSaveCallback extends Listener<ApiResult> {

    final ActivityUserInfo activity;

    UserInfoSaveCallback(ActivityUserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            // Reloads the profile, then disables save; -1013 marks the real-name field, -1012 the
            // nickname field.
            activity.loadUserInfo(true, false);
            // 保存按钮不可点击
            activity.saveButton.setEnabled(false);
            activity.showToast("保存成功");
        } else if (result.getCode() == -1013) {
            // The messages state the limits: a real name of 2 to 6 Chinese characters, and a
            // nickname of 6 to 20 characters.
            activity.showError("真实姓名长度必须保持在2-6个汉字以内！", activity.usernameEdit.getId());
        } else if (result.getCode() == -1012) {
            activity.showError("昵称长度必须保持在6-20个字符以内！", activity.nicknameEdit.getId());
        } else {
            // Any other nonzero code shows the server's own message.
            activity.showToast(result.getMessage());
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // Only an errorCode of -1 opens the login screen.
        if (error.errorCode == -1) {
            activity.startLoginActivity();
        }
    }
}
