/*
 * Fetches a page of news and converts the JSON array in the response data into NewsItem entries
 * with thumbnail image URLs. The parse runs inside the try, so a failure other than a per-entry
 * JSONException becomes a Response.error, while an empty result is reported as a success with code
 * 1 and null data.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.NewsItem;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

public class NewsListRequest extends ApiRequest {

	private static final String NEWS_URL = "http://culture.example/p/api.news";
	
	public NewsListRequest(Map<String, String> params,
			Listener<ApiResult> responseListener) {
		super(NEWS_URL, params, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult apiResult = parseResponse(response);
		JSONArray jsonArray = (JSONArray) apiResult.getData(Object.class);
		Response<ApiResult> result;
		try {
			ArrayList<NewsItem> itemList = parseNewsList(jsonArray);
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

	protected ArrayList<NewsItem> parseNewsList(JSONArray jsonArray) {
		ArrayList<NewsItem> itemList = new ArrayList<NewsItem>();
		// Each entry is parsed on its own: with three entries where one lacks "al_title", the list
		// holds the other two.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.setId(jsonObject.getInt("al_id"));
				item.setUpdateTime(jsonObject.getLong("al_update_time"));
				item.setTitle(jsonObject.getString("al_title"));
				// Image URLs are rewritten by toThumbnailUrl with a 250x190 size and center mode.
				item.setImageUrl(toThumbnailUrl(jsonObject.getString("al_pic"),"250x190","center"));
				item.setDate(jsonObject.getString("news_date"));
				item.setSummary(jsonObject.getString("al_info"));
				itemList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returning null instead of an empty list is what triggers code 1 in parseNetworkResponse.
		if(itemList.size() == 0) {
			itemList = null;
		}
		return itemList;
	}

}
