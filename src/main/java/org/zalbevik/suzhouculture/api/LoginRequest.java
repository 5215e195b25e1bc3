package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Account;

import com.duowan.mobile.netroid.ae;
import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;
import com.duowan.mobile.netroid.w;

public class LoginRequest extends ApiRequest {

	public static final String LOGIN_MODE_KEY = "login_mode";
	public static final String LOGIN_USERNAME_KEY = "login_username";
	public static final String LOGIN_PASSWORD_KEY = "login_password";

	private static String LOGIN_URL = "http://culture.example/p/api.login";
	
	private final String openIdKey = "open_id";
	private final String accessTokenKey = "access_token";
	private final String refreshTokenKey = "refresh_token";

	public LoginRequest(Map<String, String> params, q<ApiResult> responseListener) {
		super(LOGIN_URL, params, responseListener);
	}

	@Override
	protected ae<ApiResult> a(w response) {
		ApiResult apiResult = parseResponse(response);
		JSONObject jsonObject = (JSONObject) apiResult.getData(Object.class);
		ae<ApiResult> result;
		try {
			if(apiResult.getCode() == 0) {
				Account account = parseLoginResult(jsonObject.getJSONObject("result"));
				apiResult.setData(account);
				if(account == null) {
					return ae.a(new r("cannot convert respond data."));
				}
			}
			result = ae.a(apiResult, response);
		} catch (Exception e) {
			result = ae.a(new r(e));
		}
		return result;
	}

	protected Account parseLoginResult(JSONObject jsonObject) {
		Account account = null;
		try {
			account = new Account();
			String accessToken = jsonObject.getString(accessTokenKey);
			String refreshToken = jsonObject.getString(refreshTokenKey);
			String openId = jsonObject.getString(openIdKey);
			account.setUsername(params.get(LOGIN_USERNAME_KEY));
			account.setPassword(params.get(LOGIN_PASSWORD_KEY));
			account.setAccessToken(accessToken);
			account.setRefreshToken(refreshToken);
			account.setOpenId(openId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return account;
	}
}
