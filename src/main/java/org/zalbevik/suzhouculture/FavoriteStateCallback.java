package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Shows on a detail screen whether its item is collected (the favis answer {"result": bool}).
 * A failed check, e.g. while not logged in, leaves the collect button as it is.
 */
class FavoriteStateCallback extends Listener<ApiResult> {

    /** A detail screen with a collect button; the favourite callbacks set its state. */
    interface Collectable {
        void setCollected(boolean collected);
    }

    final Collectable detail;

    FavoriteStateCallback(Collectable detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(ApiResult result) {
        JSONObject data = result.getData(JSONObject.class);
        if (result.getCode() == 0 && data != null) {
            detail.setCollected(data.optBoolean("result"));
        }
    }
}
