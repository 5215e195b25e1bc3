/*
 * Fetches the list of recommended books and converts each element of the response's JSON array
 * into a BookEntity with a 150x200 thumbnail URL. The list parse runs inside the try; entries with
 * a missing key are skipped, and an empty outcome gives null data and code 1 within a success
 * response.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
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

public class RecommendListRequest extends ApiRequest {

	private static final String RECOMMEND_LIST_URL = "http://culture.example/p/api.sxsztj";
	
	public RecommendListRequest(Map<String, String> params,
			Listener<ApiResult> responseListener) {
		super(RECOMMEND_LIST_URL, params, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult apiResult = parseResponse(response);
		JSONArray jsonArray = (JSONArray) apiResult.getData(Object.class);
		Response<ApiResult> result;
		try {
			ArrayList<BookEntity> itemList = parseRecommendList(jsonArray);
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

	protected ArrayList<BookEntity> parseRecommendList(JSONArray jsonArray) {
		ArrayList<BookEntity> itemList = new ArrayList<BookEntity>();
		// A null array makes length() throw, which the outer catch in parseNetworkResponse turns
		// into a Response.error.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BookEntity book = new BookEntity();
				// Unlike the detail request, tj_info is not read, so list items carry no info
				// text.
				book.setId(jsonObject.getInt("tj_id"));
				book.setUpdateTime(jsonObject.getLong("tj_update_time"));
				book.setName(jsonObject.getString("tj_name"));
				book.setImageUrl(toThumbnailUrl(jsonObject.getString("tj_logo"),"150x200","center"));
				book.setOwner(jsonObject.getString("tj_owner"));
				book.setPrice(jsonObject.getString("tj_price"));
				book.setTips(jsonObject.getString("tj_tips"));
				itemList.add(book);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Empty is mapped to null so the caller can flag it with code 1.
		if(itemList.size() == 0) {
			itemList = null;
		}
		return itemList;
	}

}
