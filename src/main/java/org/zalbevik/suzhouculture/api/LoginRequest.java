/*
 * Sends login parameters and, on code 0, turns the "result" object of the response into an
 * Account. parseLoginResult combines the tokens and open id from the server with the username and
 * password read from the request params, so those keys must be in the map passed to the
 * constructor for the Account to carry them. Other codes are passed through as a success, with the
 * data left as parseResponse produced it.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Account;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

public class LoginRequest extends ApiRequest {

	/**
	 * Keys callers put in the params map; parseLoginResult reads the username and password entries
	 * back into the Account.
	 */
	public static final String LOGIN_MODE_KEY = "login_mode";
	public static final String LOGIN_USERNAME_KEY = "login_username";
	public static final String LOGIN_PASSWORD_KEY = "login_password";

	private static String LOGIN_URL = "http://culture.example/p/api.login";
	
	private final String openIdKey = "open_id";
	private final String accessTokenKey = "access_token";
	private final String refreshTokenKey = "refresh_token";

	public LoginRequest(Map<String, String> params, Listener<ApiResult> responseListener) {
		super(LOGIN_URL, params, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult apiResult = parseResponse(response);
		JSONObject jsonObject = (JSONObject) apiResult.getData(Object.class);
		Response<ApiResult> result;
		try {
			if(apiResult.getCode() == 0) {
				Account account = parseLoginResult(jsonObject.getJSONObject("result"));
				apiResult.setData(account);
				// Code 0 with a result object that lacks any of the three token keys yields an
				// error response instead of a success without an account.
				if(account == null) {
					return Response.error(new NetroidError("cannot convert respond data."));
				}
			}
			result = Response.success(apiResult, response);
		} catch (Exception e) {
			result = Response.error(new NetroidError(e));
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
			account.setMobile(params.get(LOGIN_USERNAME_KEY));
			account.setPassword(params.get(LOGIN_PASSWORD_KEY));
			account.setAccessToken(accessToken);
			account.setRefreshToken(refreshToken);
			account.setOpenId(openId);
		} catch (JSONException e) {
			account = null;
			e.printStackTrace();
		}
		return account;
	}
}
