/*
 * Fetches notices and converts the response's JSON array into FriendMessage objects, marking each
 * as read or unread. Malformed entries are skipped; if none survive, data is null and code is set
 * to 1, still inside a successful response. Other exceptions raised while parsing are returned as
 * Response.error.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.FriendMessage;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

public class NoticeListRequest extends ApiRequest {

	private static final String NOTICE_URL = "http://culture.example/p/api.notice";
	
	public NoticeListRequest(Map<String, String> params,
			Listener<ApiResult> responseListener) {
		super(NOTICE_URL, params, true, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult apiResult = parseResponse(response);
		JSONArray jsonArray = (JSONArray) apiResult.getData(Object.class);
		Response<ApiResult> result;
		try {
			ArrayList<FriendMessage> itemList = parseNoticeList(jsonArray);
			apiResult.setData(itemList);
			if(itemList == null) {
				apiResult.setCode(1);
			}
			result = Response.success(apiResult, response);
		} catch (Exception e) {
			result = Response.error(new NetroidError(e));
		}
		return result;
	}

	protected ArrayList<FriendMessage> parseNoticeList(JSONArray jsonArray) {
		ArrayList<FriendMessage> itemList = new ArrayList<FriendMessage>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FriendMessage item = new FriendMessage();
				// Id, title, content, from and time are required; a missing one drops the whole
				// entry.
				item.setId(jsonObject.getInt("notice_id"));
				item.setTitle(jsonObject.getString("notice_tit"));
				item.setContent(jsonObject.getString("notice_cot"));
				item.setFrom(jsonObject.getString("notice_from"));
				item.setTime(jsonObject.getString("notice_time"));
				// optString gives "" when the key is missing, so the equals call below never sees
				// null.
				String readInfo = jsonObject.optString("read");
				// Unread when "read" is absent, JSON null or the text "[]"; any other value, such
				// as "[5]" or "1", counts as read.
				if(jsonObject.isNull("read") || readInfo.equals("[]")) {
					item.setRead(false);
				}else {
					item.setRead(true);
				}
				itemList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(itemList.size() == 0) {
			itemList = null;
		}
		return itemList;
	}

}
