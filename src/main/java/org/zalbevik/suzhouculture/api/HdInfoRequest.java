/*
 * Loads one activity's detail and maps it into an ActivityDetail. parseNetworkResponse passes the
 * reply's data array to parseHdInfo, which reads only its first element. A null from the parser,
 * or any exception, becomes an error response, so a success always carries a non-null detail.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ActivityDetail;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

public class HdInfoRequest extends ApiRequest {
	
	private static final String hdInfoUrl = "http://culture-api.example/p/api.hdinfo";

	public HdInfoRequest(Map<String, String> m, Listener<ApiResult> listener) {
		super(hdInfoUrl, m, listener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult result = parseResponse(response);
		JSONArray resultData = (JSONArray) result.getData(Object.class);
		Response<ApiResult> rt;
		try {
			// A null array throws NullPointerException inside parseHdInfo rather than
			// JSONException, and the catch here turns it into a NetroidError.
			ActivityDetail detail = parseHdInfo(resultData);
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

	protected ActivityDetail parseHdInfo(JSONArray resultData) {
		ActivityDetail detail;
		try {
			// An empty array throws JSONException here, which leads to null and an error response;
			// elements after index 0 are ignored.
			JSONObject resultObj = resultData.getJSONObject(0);
			
			detail = new ActivityDetail();
			
			detail.setId(resultObj.getInt("hd_id"));
			detail.setName(resultObj.getString("hd_name"));
			detail.setLogoUrl(toThumbnailUrl(resultObj.getString("hd_logo"), "500x300", "center"));
			
			// dates come as yyyy-MM-dd and are shown as yyyy/MM/dd
			String startday = resultObj.getString("hd_start_day");
			// replace swaps every dash, not just the first, and a value with no dash is kept as it
			// is.
			if (startday.contains("-")) {
				startday = startday.replace("-", "/");
			}
			
			String endday = resultObj.getString("hd_end_day");
			if (endday.contains("-")) {
				endday = endday.replace("-", "/");
			}
			
			detail.setStartTime(startday);
			detail.setEndTime(endday);
			detail.setAddress(resultObj.getString("hd_dizi"));
			detail.setTagName(resultObj.getString("hd_tag_name"));
			// Only the venue name is optional: optString yields an empty string when it is absent,
			// while every other key read here is required.
			detail.setWhdtName(resultObj.optString("hd_whdt_name"));
			detail.setInfo(resultObj.getString("hd_info"));
			// Each of the three flags is true only for an exact "Y"; "y", "N" or anything else
			// gives false.
			detail.setSignUpOpen(resultObj.getString("hd_bm").equals("Y"));
			detail.setBmDay(resultObj.getString("hd_bm_day"));
			detail.setFree(resultObj.getString("hd_isfree").equals("Y"));
			detail.setFee(resultObj.getString("hd_isfree_tips"));
			detail.setSignedUp(resultObj.getString("hd_hasbm").equals("Y"));
			
		} catch (JSONException e) {
			detail = null;
			e.printStackTrace();
		}
		
		return detail;
	}
	
}
