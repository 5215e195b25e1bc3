/*
 * Fetches a list of activities and maps each JSON entry to an ActivityItem with a thumbnail URL
 * and dates rewritten in Chinese form. parseNetworkResponse sends the reply's data array to
 * parseActivities. When no entry survives parsing, it still returns success, but with code 1 and
 * null data, so listeners must tell an empty result apart by the code. Other exceptions become an
 * error response.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ActivityItem;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

public class HdListRequest extends ApiRequest {
	
	private static final String hdListUrl = "http://culture-api.example/p/api.hd";

	public HdListRequest(Map<String, String> m, Listener<ApiResult> listener) {
		super(hdListUrl, m, listener);
	}
	
	/**
	 * The enabled flag (the request needs a token) is passed to ApiRequest unchanged.
	 */
	public HdListRequest(Map<String, String> m, boolean enabled, Listener<ApiResult> listener) {
		super(hdListUrl, m, enabled, listener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult result = parseResponse(response);
		JSONArray resultData = (JSONArray) result.getData(Object.class);
		Response<ApiResult> rt;
		try {
			ArrayList<ActivityItem> items = parseActivities(resultData);
			result.setData(items);
			if (items == null) {
				// This overwrites whatever code the server sent. An empty array and an array made
				// only of broken entries both end up here.
				result.setCode(1);
			}
			rt = Response.success(result, response);
		} catch (Exception e) {
			rt = Response.error(new NetroidError(e));
		}
		
		return rt;
	}

	protected ArrayList<ActivityItem> parseActivities(JSONArray resultData) {
		ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
		// Entries are parsed independently: one missing a required key is logged and skipped, and
		// the others are kept.
		for (int i=0; i<resultData.length(); i++) {
			JSONObject item;
			try {
				item = resultData.getJSONObject(i);
				ActivityItem tmp = new ActivityItem();
				tmp.setId(item.getInt("hd_id"));
				tmp.setName(item.getString("hd_name"));
				tmp.setImageUrl(toThumbnailUrl(item.getString("hd_logo"), "250x190", "center"));
				
				// yyyy-MM-dd becomes yyyy年MM月dd日
				String[] s = null;
				String startday = item.getString("hd_start_day");
				s = startday.split("-");
				// A value that doesn't split into exactly three parts, such as one with no dashes,
				// is kept unchanged.
				if (s.length == 3) {
					startday = s[0] + "年" + s[1] + "月" + s[2] + "日";
				}
				
				String endday = item.getString("hd_end_day");
				s = endday.split("-");
				if (s.length == 3) {
					endday = s[0] + "年" + s[1] + "月" + s[2] + "日";
				}
				
				tmp.setStartDate(startday);
				tmp.setEndDate(endday);
				tmp.setAddress(item.getString("hd_dizi"));
				
				// These three keys are optional: a missing tag type becomes 0 and missing names
				// become null.
				tmp.setTagType(item.optInt("hd_tag", 0));
				tmp.setTagName(item.optString("hd_tag_name", null));
				tmp.setWhdtName(item.optString("hd_whdt_name", null));
				
				items.add(tmp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Null stands for an empty list, and parseNetworkResponse relies on it to set code 1.
		return items.size() == 0 ? null : items;
	}

}
