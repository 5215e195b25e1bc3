/*
 * Decides where the splash goes after the startup data request. Code 0 saves the returned kind
 * data to the database and navigates with 1. Other codes navigate with 2. Network errors choose 1
 * only when the state given at construction is "1".
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.ConstVarData;

class SplashLoadCallback extends Listener<ApiResult> {

    final ActivitySplash activity;
    final DatabaseManager database;
    final String state;

    SplashLoadCallback(ActivitySplash activity, DatabaseManager database, String state) {
        this.activity = activity;
        this.database = database;
        this.state = state;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 0) {
            ConstVarData constVar = result.getData(ConstVarData.class);
            // The save runs before navigateTo, so it finishes before the next screen is requested.
            database.saveKindData(constVar);

            activity.navigateTo(1);
        } else {
            activity.navigateTo(2);
        }
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);

        // A null state falls through to 2. The null test must come first because equals is called
        // on state.
        if (state != null && state.equals("1")) {
            activity.navigateTo(1);
        } else {
            activity.navigateTo(2);
        }
    }
}
