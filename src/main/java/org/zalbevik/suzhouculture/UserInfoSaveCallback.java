package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;

import org.zalbevik.suzhouculture.data.ApiResult;

class UserInfoSaveCallback extends q<ApiResult> {

    final ActivityUserInfo activity;

    UserInfoSaveCallback(ActivityUserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void a(ApiResult result) {
        if (result.getCode() == 0) {
            // Reloads the profile, then disables save; -1013 and -1012 both mark the username
            // field.
            activity.loadUserInfo(true, false);
            // 保存按钮不可点击
            activity.saveButton.setEnabled(false);
            activity.showToast("保存成功");
        } else if (result.getCode() == -1013) {
            activity.showError("真实姓名长度必须保持在2-6个汉字以内！", activity.usernameEdit.getId());
        } else if (result.getCode() == -1012) {
            activity.showError("昵称长度必须保持在6-20个字符以内！", activity.usernameEdit.getId());
        } else {
            activity.showToast(result.getMessage());
        }
    }

    @Override
    public void a(r error) {
        super.a(error);
        // Only a c of -1 opens the login screen.
        if (error.c == -1) {
            activity.startLoginActivity();
        }
    }
}
