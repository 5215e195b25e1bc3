/*
 * Fetches a list of venues and maps each JSON entry into a CultureActivity. parseNetworkResponse
 * passes the reply's data array straight to parseWhdtItems. When no entry survives, it returns
 * success with code 1 and null data; other exceptions give an error response. The entry parser
 * matches the one in WhdtByMapRequest key for key, so a field change has to be made in both.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CultureActivity;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

public class WhdtListRequest extends ApiRequest {
	
	private static final String whdtListUrl = "http://culture-api.example/p/api.whdt";

	public WhdtListRequest(Map<String, String> m, Listener<ApiResult> listener) {
		super(whdtListUrl, m, listener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult result = parseResponse(response);
		JSONArray resultData = (JSONArray) result.getData(Object.class);
		Response<ApiResult> rt;
		try {
			ArrayList<CultureActivity> items = parseWhdtItems(resultData);
			result.setData(items);
			if (items == null) {
				// The server's code is replaced with 1 whenever no entry parsed, including when
				// the array is empty.
				result.setCode(1);
			}
			rt = Response.success(result, response);
		} catch (Exception e) {
			rt = Response.error(new NetroidError(e));
		}
		
		return rt;
	}

	protected ArrayList<CultureActivity> parseWhdtItems(JSONArray resultData) {
		ArrayList<CultureActivity> items = new ArrayList<CultureActivity>();
		// A null array throws NullPointerException, which is not a JSONException. It therefore
		// leaves this method and is caught in parseNetworkResponse as an error.
		for (int i=0; i<resultData.length(); i++) {
			JSONObject item = null;
			try {
				item = resultData.getJSONObject(i);
				
				CultureActivity tmp = new CultureActivity();
				tmp.setId(item.getInt("whdt_id"));
				tmp.setUpdateTime((long) item.getInt("whdt_update_time"));
				tmp.setKind(item.getInt("whdt_kind"));
				tmp.setName(item.getString("whdt_name"));
				tmp.setLogoUrl(item.getString("whdt_logo"));
				tmp.setDz(item.getString("whdt_dz"));
				tmp.setAddress(item.getString("whdt_dizi"));
				tmp.setTelephone(item.getString("whdt_tel"));
				tmp.setOpenTime(item.getString("whdt_opentime"));
				tmp.setLongitude(item.getDouble("whdt_map_lng"));
				tmp.setLatitude(item.getDouble("whdt_map_lat"));
				tmp.setKindName(item.getString("whdt_kind_name"));
				
				items.add(tmp);
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
		}
		return items.size() == 0 ? null : items;
	}

}
