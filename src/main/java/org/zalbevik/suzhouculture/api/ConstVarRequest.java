/*
 * Fetches the app's shared lookup data (category lists for several sections, activity tags, cities
 * and areas) and turns the JSON reply into one ConstVarData. The overridden Netroid hook
 * parseNetworkResponse gets an ApiResult from the inherited parseResponse. Only when that result's
 * code is 0 does it pass the "result" object to parseConstVar. A null from parseConstVar, or any
 * exception, becomes an error response. With a nonzero code the ApiResult is passed on as a
 * success with its data left as it was.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.model.CityInfo;
import org.zalbevik.suzhouculture.model.AreaInfo;
import org.zalbevik.suzhouculture.model.ConstVarData;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

public class ConstVarRequest extends ApiRequest {
	
	private static String constVarUrl = "http://culture-api.example/p/api.constvar";

	public ConstVarRequest(Map<String, String> m, Listener<ApiResult> listener) {
		super(constVarUrl, m, listener);
	}

	@Override
	protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
		ApiResult result = parseResponse(response);
		// The data is read as a plain Object and cast to JSONObject before the try, so the catch
		// below does not cover this cast.
		JSONObject resultData = (JSONObject) result.getData(Object.class);
		Response<ApiResult> rt;
		try {
			// Only a zero code is parsed. Any other code keeps the raw JSON as data and still
			// reaches Response.success, so listeners must check getCode themselves.
			if (result.getCode() == 0) {
				ConstVarData detail = parseConstVar(resultData.getJSONObject("result"));
				// setData runs before the null check, but on null this result is dropped in favour
				// of an error response.
				result.setData(detail);
				if (detail == null) {
					return Response.error(new NetroidError("cannot convert respond data."));
				}
			}
			rt = Response.success(result, response);
		} catch (Exception e) {
			rt = Response.error(new NetroidError(e));
		}
		
		return rt;
	}

	/**
	 * The parse is all-or-nothing: a missing key or wrong type in any list or any entry makes the
	 * whole method return null. An empty array just gives an empty list.
	 */
	protected ConstVarData parseConstVar(JSONObject resultObj) {
		ConstVarData constVarData = null;
		try {
			// The object exists before any key is read, so a JSONException sets it back to null.
			constVarData = new ConstVarData();
			
			long timeline = resultObj.getLong("timeline");
			JSONObject pubvar = resultObj.getJSONObject("pubvar");
			JSONArray whdtKind		= pubvar.getJSONArray("whdt_kind");
			JSONArray hdKind		= pubvar.getJSONArray("hd_kind");
			JSONArray hdTags		= pubvar.getJSONArray("hd_tags");
			JSONArray cmKind		= pubvar.getJSONArray("cm_kind");
			JSONArray wxCate		= pubvar.getJSONArray("wx_cate");
			JSONArray wxKind		= pubvar.getJSONArray("wx_kind");
			JSONArray yyKind		= pubvar.getJSONArray("yy_kind");
			JSONArray yxKind		= pubvar.getJSONArray("yx_kind");
			JSONArray zmKind		= pubvar.getJSONArray("zm_kind");
			
			JSONArray pubcitys = resultObj.getJSONArray("pubcitys");
			JSONArray pubareas = resultObj.getJSONArray("pubareas");
			
			ArrayList<CategoryItem> whdtKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<whdtKind.length(); i++) {
				JSONObject item = whdtKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				whdtKinds.add(tmp);
			}
			
			ArrayList<CategoryItem> hdKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<hdKind.length(); i++) {
				JSONObject item = hdKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				hdKinds.add(tmp);
			}
			
			// Tags are keyed tag_id/tag_name rather than kind_id/kind_name; e.g.
			// {"tag_id":3,"tag_name":"Concert"} becomes a CategoryItem with id 3 and name Concert.
			ArrayList<CategoryItem> hdTagList = new ArrayList<CategoryItem>();
			for(int i=0; i<hdTags.length(); i++) {
				JSONObject item = hdTags.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("tag_id"));
				tmp.setName(item.getString("tag_name"));
				hdTagList.add(tmp);
			}
			
			ArrayList<CategoryItem> cmKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<cmKind.length(); i++) {
				JSONObject item = cmKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				cmKinds.add(tmp);
			}
			
			ArrayList<CategoryItem> wxKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<wxKind.length(); i++) {
				JSONObject item = wxKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				wxKinds.add(tmp);
			}
			
			// wx_cate entries use cate_id/cate_name, unlike the kind lists around it.
			ArrayList<CategoryItem> wxCates = new ArrayList<CategoryItem>();
			for(int i=0; i<wxCate.length(); i++) {
				JSONObject item = wxCate.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("cate_id"));
				tmp.setName(item.getString("cate_name"));
				wxCates.add(tmp);
			}
			
			ArrayList<CategoryItem> yyKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<yyKind.length(); i++) {
				JSONObject item = yyKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				yyKinds.add(tmp);
			}
			
			ArrayList<CategoryItem> yxKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<yxKind.length(); i++) {
				JSONObject item = yxKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				yxKinds.add(tmp);
			}
			
			ArrayList<CategoryItem> zmKinds = new ArrayList<CategoryItem>();
			for(int i=0; i<zmKind.length(); i++) {
				JSONObject item = zmKind.getJSONObject(i);
				CategoryItem tmp = new CategoryItem();
				tmp.setId(item.getInt("kind_id"));
				tmp.setName(item.getString("kind_name"));
				zmKinds.add(tmp);
			}
			
			ArrayList<CityInfo> cityInfos = new ArrayList<CityInfo>();
			for (int i = 0; i<pubcitys.length(); i++) {
				JSONObject item = pubcitys.getJSONObject(i);
				CityInfo tmp = new CityInfo();
				tmp.setId(item.getInt("city_id"));
				tmp.setName(item.getString("city_name"));
				// A city needs all four keys; one without map coordinates fails the whole parse.
				tmp.setLatitude(item.getDouble("city_map_lat"));
				tmp.setLongitude(item.getDouble("city_map_lng"));
				cityInfos.add(tmp);
			}
			
			ArrayList<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
			for (int i=0; i<pubareas.length(); i++) {
				JSONObject item = pubareas.getJSONObject(i);
				AreaInfo tmp = new AreaInfo();
				tmp.setId(item.getInt("area_id"));
				tmp.setName(item.getString("area_name"));
				// city_id ties each area to a city, but nothing here checks that such a city is in
				// the cities list.
				tmp.setCityId(item.getInt("city_id"));
				areaInfos.add(tmp);
			}
			
			// The setters run only after every list has been built, so a failure part-way never
			// leaves some fields set and others not.
			constVarData.setTimeline(timeline);
			constVarData.setCmKinds(cmKinds);
			constVarData.setHdKinds(hdKinds);
			constVarData.setHdTags(hdTagList);
			constVarData.setWhdtKinds(whdtKinds);
			constVarData.setWxCates(wxCates);
			constVarData.setYxKinds(yxKinds);
			constVarData.setYyKinds(yyKinds);
			constVarData.setZmKinds(zmKinds);
			constVarData.setWxKinds(wxKinds);
			constVarData.setCities(cityInfos);
			constVarData.setAreas(areaInfos);
		} catch (JSONException e) {
			constVarData = null;
			e.printStackTrace();
		}
		return constVarData;
	}

}
