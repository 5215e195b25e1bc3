package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Sign-up reply: on success the form values are kept in "join_info" for the next form and the
 * screen closes; otherwise the server's message is shown on the form.
 */
class JoinActivityCallback extends Listener<ApiResult> {
    final ActivityJoinActivity activity;
    final String name, mobile, gender, age;

    JoinActivityCallback(ActivityJoinActivity activity, String name, String mobile, String gender, String age) {
        this.activity = activity;
        this.name = name;
        this.mobile = mobile;
        this.gender = gender;
        this.age = age;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.prefsEditor.putString("truename", name).putString("mobile", mobile)
                    .putString("gender", gender).putLong("age", Long.parseLong(age)).commit();
            activity.showToast("报名成功！");
            activity.finish();
        } else {
            activity.showErrorText(result.getMessage(), 0);
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        if (error.errorCode == -1) {
            activity.showLoginDialog(false);
        } else {
            activity.showToast("网络异常！");
        }
    }
}
