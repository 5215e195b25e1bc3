package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.NewsItem;

import com.duowan.mobile.netroid.ae;
import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;
import com.duowan.mobile.netroid.w;

public class NewsListRequest extends ApiRequest {

	private static final String NEWS_URL = "http://culture.example/p/api.news";
	
	public NewsListRequest(Map<String, String> params,
			q<ApiResult> responseListener) {
		super(NEWS_URL, params, responseListener);
	}

	@Override
	protected ae<ApiResult> a(w response) {
		ApiResult apiResult = parseResponse(response);
		JSONArray jsonArray = (JSONArray) apiResult.getData(Object.class);
		ae<ApiResult> result;
		try {
			ArrayList<NewsItem> itemList = parseNewsList(jsonArray);
			apiResult.setData(itemList);
			if(itemList == null) {
				apiResult.setCode(1);
			}
			result = ae.a(apiResult, response);
		} catch (Exception e) {
			result = ae.a(new r(e));
		}
		return result;
	}

	protected ArrayList<NewsItem> parseNewsList(JSONArray jsonArray) {
		ArrayList<NewsItem> itemList = new ArrayList<NewsItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.setId(jsonObject.getInt("al_id"));
				item.setUpdateTime(jsonObject.getLong("al_update_time"));
				item.setTitle(jsonObject.getString("al_title"));
				item.setPic(toThumbnailUrl(jsonObject.getString("al_pic"),"250x190","center"));
				item.setDate(jsonObject.getString("news_date"));
				item.setInfo(jsonObject.getString("al_info"));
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
