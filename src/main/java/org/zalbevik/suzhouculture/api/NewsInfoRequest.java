/*
 * Fetches one news article and maps the first element of the response's JSON array to a
 * NewsDetail. parseResult replaces the ApiResult data with that object and sets code 1 when
 * parsing failed, and parseNetworkResponse wraps the result as a success.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.NewsDetail;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

public class NewsInfoRequest extends ApiRequest {

	private static final String NEWS_INFO_URL = "http://culture.example/p/api.newsinfo";
	
	public NewsInfoRequest(Map<String, String> params,
			Listener<ApiResult> responseListener) {
		super(NEWS_INFO_URL, params, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		// parseResult runs before the try, so its exceptions are not converted to Response.error
		// here.
		ApiResult apiResult = parseResult(response);
		Response<ApiResult> result;
		try {
			result = Response.success(apiResult, response);
		} catch (Exception e) {
			result = Response.error(new NetroidError(e));
		}
		return result;
	}

	public ApiResult parseResult(NetworkResponse response) {
		ApiResult apiResult = parseResponse(response);
		JSONArray jsonArray = (JSONArray) apiResult.getData(Object.class);
		NewsDetail news = parseNewsInfo(jsonArray);
		apiResult.setData(news);
		if(news == null) {
			apiResult.setCode(1);
		}
		return apiResult;
	}

	protected NewsDetail parseNewsInfo(JSONArray jsonArray) {
		NewsDetail news;
		try {
			// Only index 0 is read; an empty array throws here and the method returns null, as
			// does any missing key below.
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			news = new NewsDetail();
			news.setId(jsonObject.getInt("al_id"));
			news.setUpdateTime(jsonObject.getLong("al_update_time"));
			news.setTitle(jsonObject.getString("al_title"));
			// The picture URL is kept as sent, with no thumbnail conversion.
			news.setImageUrl(jsonObject.getString("al_pic"));
			news.setDate(jsonObject.getString("news_date"));
			news.setSummary(jsonObject.getString("al_info"));
			news.setFrom(jsonObject.getString("news_from"));
			news.setContent(jsonObject.getString("news_cot"));
		} catch (JSONException e) {
			news = null;
			e.printStackTrace();
		}
		return news;
	}
	
}
