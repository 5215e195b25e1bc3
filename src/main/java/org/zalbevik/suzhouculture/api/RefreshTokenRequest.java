/*
 * Builds a token refresh request with its own retry policy and turns the reply into an Account
 * carrying the new access and refresh tokens.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Account;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.RetryPolicy;

/**
 * 请求token刷新
 */
public class RefreshTokenRequest extends ApiRequest {
    private static final String API_URL = "http://portal.example/p/api.refreshtoken";//token刷新接口
    private final String grantType;

    public RefreshTokenRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(API_URL, params, listener);
        grantType = "refresh_token";
        // The policy comes from retryPolicy(), so an override of that method also decides what the
        // constructor installs.
        setRetryPolicy(retryPolicy());
    }
    /**
     * 解析token刷新请求返回的数据
     */
    public ApiResult parseRefreshResponse(NetworkResponse response) {
        final ApiResult result = parseResponse(response);
        // The tokens live under data.result. When that is not an object holding both strings, the
        // data becomes a Boolean read from result instead, false if it is absent. Null data leaves
        // the parsed result as it is.
        JSONObject data = (JSONObject) result.getData(Object.class);
        if (data != null) {
            try {
                JSONObject json = data.getJSONObject("result");
                String accessToken = json.getString("access_token");
                String refreshToken = json.getString("refresh_token");
                Account account = new Account();
                account.setAccessToken(accessToken);
                account.setRefreshToken(refreshToken);
                result.setData(account);
            } catch (JSONException e) {
                e.printStackTrace();
                result.setData(Boolean.valueOf(data.optBoolean("result")));
            }
        }
        return result;
    }

    @Override
    public RetryPolicy retryPolicy() {
        // A 60000 ms timeout with one retry and a flat backoff multiplier.
        return new DefaultRetryPolicy(60000, 1, 1.0F);
    }
}
