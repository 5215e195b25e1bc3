/*
 * Applies a server reply to a book detail screen: on code 0 it reads the boolean "result" from the
 * JSON data into the activity's collected flag and refreshes its collect button.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;

class BookDetailCollectListener extends Listener<ApiResult> {

    BookDetailCollectListener(ActivityBookDetail detail) {
        this.detail = detail;
    }

    final ActivityBookDetail detail;

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            JSONObject data = result.getData(JSONObject.class);
            if (data != null) {
                try {
                    // A missing or non-boolean "result" throws JSONException, which is only
                    // printed, so collected and the button keep their earlier state.
                    detail.collected = data.getBoolean("result");
                    detail.updateCollectButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
