/*
 * Loads one venue's detail, including its activities, into a CultureDetail returned under the
 * CultureActivity type. parseNetworkResponse hands the data array to parseWhdtDetail, which reads
 * only the first element. A null from the parser, or any exception, becomes an error response, so
 * a success always carries a detail.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ActivityItem;
import org.zalbevik.suzhouculture.model.CultureActivity;
import org.zalbevik.suzhouculture.model.CultureDetail;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

public class WhdtInfoRequest extends ApiRequest {
	
	private static final String whdtInfoUrl = "http://culture-api.example/p/api.whdtinfo";

	public WhdtInfoRequest(Map<String, String> m, Listener<ApiResult> listener) {
		super(whdtInfoUrl, m, listener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult result = parseResponse(response);
		JSONArray resultData = (JSONArray) result.getData(Object.class);
		Response<ApiResult> rt;
		try {
			CultureActivity detail = parseWhdtDetail(resultData);
			result.setData(detail);
			if (detail == null) {
				return Response.error(new NetroidError("cannot convert respond data."));
			}
			rt = Response.success(result, response);
		} catch (Exception e) {
			rt = Response.error(new NetroidError(e));
		}
		
		return rt;
	}

	/**
	 * Unlike the list parsers, this reads no whdt_dz key, and every key it does read is required.
	 */
	protected CultureActivity parseWhdtDetail(JSONArray resultData) {
		CultureDetail detail;
		try {
			// An empty array throws here, so the method returns null.
			JSONObject resultObj = resultData.getJSONObject(0);
			
			detail = new CultureDetail();
			
			detail.setId(resultObj.getInt("whdt_id"));
			detail.setUpdateTime((long) resultObj.getInt("whdt_update_time"));
			detail.setKind(resultObj.getInt("whdt_kind"));
			detail.setName(resultObj.getString("whdt_name"));
			detail.setLogoUrl(resultObj.getString("whdt_logo"));
			detail.setAddress(resultObj.getString("whdt_dizi"));
			detail.setTelephone(resultObj.getString("whdt_tel"));
			detail.setOpenTime(resultObj.getString("whdt_opentime"));
			detail.setLongitude(resultObj.getDouble("whdt_map_lng"));
			detail.setLatitude(resultObj.getDouble("whdt_map_lat"));
			detail.setKindName(resultObj.getString("whdt_kind_name"));
			
			// The hd key must be present, though its array may be empty.
			JSONArray hdArray = resultObj.getJSONArray("hd");
			ArrayList<ActivityItem> activityItems = new ArrayList<ActivityItem>();
			
			for (int i=0; i<hdArray.length(); i++) {
				ActivityItem item = new ActivityItem();
				// Each activity needs hd_id, hd_name and hd_date. One bad entry discards the whole
				// detail instead of being skipped.
				JSONObject tmp = hdArray.getJSONObject(i);
				item.setId(tmp.getInt("hd_id"));
				item.setName(tmp.getString("hd_name"));
				item.setDate(tmp.getString("hd_date"));
				activityItems.add(item);
			}
			
			// An empty activity list is stored as null, so callers should test for null, not for
			// size zero.
			if (activityItems.size() > 0) {
				detail.setActivities(activityItems);
			} else {
				detail.setActivities(null);
			}
			
		} catch (JSONException e) {
			detail = null;
			e.printStackTrace();
		}
		
		return detail;
	}
	
}
