/*
 * Fetches one user's profile. The reply's result object is keyed by user, and the key given to the
 * constructor picks the entry that parseUserInfo turns into a UserInfo. Envelope codes other than
 * 0 pass through as success with the data left unparsed, so the listener sees the code as sent.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.UserInfo;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class UserInfoRequest extends ApiRequest {
	
	private static String API_URL = "http://portal.example/p/api.users";
	
	/**
	 * Key under result whose object holds this user's fields; a missing key makes getJSONObject
	 * throw and the request end as an error.
	 */
	private String userKey;

    public UserInfoRequest(String key, Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, true, listener);
        userKey = key;
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONObject data = (JSONObject) apiResult.getData(Object.class);
        try {
            if (apiResult.getCode() == 0) {
                JSONObject json = data.getJSONObject("result");
                json = json.getJSONObject(userKey);
                UserInfo userInfo = parseUserInfo(json);
                apiResult.setData(userInfo);
                if (userInfo == null) {
                	result = Response.error(new NetroidError("cannot convert respond data."));
                } else {
	            	result = Response.success(apiResult, response);
                }
            } else {
            	result = Response.success(apiResult, response);
            }
        } catch (Exception e) {
        	result = Response.error(new NetroidError(e));
        }
        return result;
    }

    /**
     * nickname, rank, gender and updatetime are required, and any of them missing makes this
     * return null. headpic, birthday, realname and tips fall back to null when absent. All reads
     * run before the first setter.
     */
    protected UserInfo parseUserInfo(JSONObject json) {
    	UserInfo m = null;
        try {
        	m = new UserInfo();
	    	String nickname = json.getString("nickname");
	    	int rank = json.getInt("rank");
	    	String gender = json.getString("gender");
	    	String headPic = json.optString("headpic", null);
	    	long updateTime = json.getLong("updatetime");
	    	String birthday = json.optString("birthday", null);
	    	String realname = json.optString("realname", null);
	    	String tips = json.optString("tips", null);
	    	m.setNickname(nickname);
	    	m.setRank(rank);
	    	m.setGender(UserInfo.Gender.fromString(gender));
	    	m.setAvatarUrl(headPic);
	    	m.setUpdateTime(updateTime);
	    	m.setBirthday(birthday);
	    	m.setRealName(realname);
	    	m.setTips(tips);
        } catch (JSONException e) {
            m = null;
            e.printStackTrace();
        }
        return m;
    }
}
