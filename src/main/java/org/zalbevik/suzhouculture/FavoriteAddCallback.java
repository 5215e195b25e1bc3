package org.zalbevik.suzhouculture;

import android.app.Activity;
import android.content.Intent;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * The answer to collecting an item on a detail screen (FavoriteDeleteCallback: to uncollecting it).
 * On success the button changes and the screen's result carries "collect" (true or false), which
 * "my collect" reads to drop the row; otherwise the result is cancelled. Not logged in: the login
 * prompt.
 */
class FavoriteAddCallback extends Listener<ApiResult> {

    final ActivityBase activity;
    final FavoriteStateCallback.Collectable detail;
    final boolean collect;

    <D extends ActivityBase & FavoriteStateCallback.Collectable> FavoriteAddCallback(D detail) {
        this(detail, detail, true);
    }

    FavoriteAddCallback(ActivityBase activity, FavoriteStateCallback.Collectable detail, boolean collect) {
        this.activity = activity;
        this.detail = detail;
        this.collect = collect;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            activity.showToast(collect ? "收藏成功！" : "取消收藏成功！");
            detail.setCollected(collect);
            Intent intent = new Intent();
            intent.putExtra("collect", collect);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.showToast(result.getMessage());
            activity.setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        if (!collect) {
            activity.showToast("取消收藏失败！");
        }
        if (error.errorCode == -1) {
            activity.showLoginDialog(false);
        }
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
