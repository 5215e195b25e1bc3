/*
 * Fetches the detail of one recommended book and maps the first element of the response's JSON
 * array to a BookEntity, including its info text and a thumbnail URL. A null result sets code 1
 * but is still delivered as a success.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.BookEntity;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

public class RecommendDetailRequest extends ApiRequest {

	private static final String RECOMMEND_DETAIL_URL = "http://culture.example/p/api.sxsztjinfo";
	
	public RecommendDetailRequest(Map<String, String> params,
			Listener<ApiResult> responseListener) {
		super(RECOMMEND_DETAIL_URL, params, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult apiResult = parseResponse(response);
		JSONArray jsonArray = (JSONArray) apiResult.getData(Object.class);
		Response<ApiResult> result;
		try {
			BookEntity item = parseRecommendDetail(jsonArray);
			apiResult.setData(item);
			if(item == null) {
				apiResult.setCode(1);
			}
			result = Response.success(apiResult, response);
		} catch (Exception e) {
			result = Response.error(new NetroidError(e));
		}
		return result;
	}

	protected BookEntity parseRecommendDetail(JSONArray jsonArray) {
		// book stays null only if the first element can't be read; a missing key after
		// construction leaves a partly filled book that is still returned, so code 1 is not set.
		BookEntity book = null;
		try {
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			book = new BookEntity();
			book.setId(jsonObject.getInt("tj_id"));
			book.setUpdateTime(jsonObject.getLong("tj_update_time"));
			book.setName(jsonObject.getString("tj_name"));
			// The logo is converted with the same 150x200 center thumbnail arguments as the list
			// request.
			book.setImageUrl(toThumbnailUrl(jsonObject.getString("tj_logo"),"150x200","center"));
			book.setOwner(jsonObject.getString("tj_owner"));
			book.setPrice(jsonObject.getString("tj_price"));
			book.setTips(jsonObject.getString("tj_tips"));
			book.setInfo(jsonObject.getString("tj_info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return book;
	}

}
