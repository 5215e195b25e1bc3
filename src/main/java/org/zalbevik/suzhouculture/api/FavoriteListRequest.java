/*
 * Fetches the user's favorites list and turns the JSON array in the response data into CollectItem
 * objects. parseNetworkResponse hands the raw response to parseResult, which lets the inherited
 * parseResponse build the ApiResult, swaps its data for the parsed list, and sets code 1 when
 * nothing could be parsed. Entries are parsed one at a time, so a bad entry is dropped rather than
 * failing the whole list.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CollectItem;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

public class FavoriteListRequest extends ApiRequest {

	private static final String FAV_URL = "http://culture.example/p/api.fav";
	
	public FavoriteListRequest(Map<String, String> params,
			Listener<ApiResult> responseListener) {
		super(FAV_URL, params, true, responseListener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		// Called before the try, so an exception from the cast or from parsing inside parseResult
		// is not turned into a Response.error here.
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
		ArrayList<CollectItem> itemList = parseFavoriteList(jsonArray);
		apiResult.setData(itemList);
		// A null list means the array was empty or every entry failed, so callers see code 1 with
		// null data.
		if(itemList == null) {
			apiResult.setCode(1);
		}
		return apiResult;
	}

	protected ArrayList<CollectItem> parseFavoriteList(JSONArray jsonArray) {
		ArrayList<CollectItem> itemList = new ArrayList<CollectItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CollectItem item = new CollectItem();
				item.setId(jsonObject.getInt("fav_oid"));
				item.setUpdateTime(jsonObject.getLong("fav_update_time"));
				item.setContent(jsonObject.getString("fav_cot"));
				item.setName(jsonObject.getString("fav_tit"));
				String kind = jsonObject.getString("fav_kind");
				// The kind text may not be a number: "12" sets kind id 12, while "" or "a1" leaves
				// the kind id unset and still keeps the item.
				if(isNumeric(kind)) {
					item.setKindId(Integer.valueOf(kind));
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
	
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

}
