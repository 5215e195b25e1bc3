/*
 * Requests a list of videos and maps each element of the reply's data array to a VideoInfo, with
 * the same fields as the single-video request. Bad elements are dropped one by one. An empty
 * result becomes null data with code 1 on a successful response. Data that is missing or not an
 * array makes the whole response a NetroidError.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.VideoInfo;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class VideoListRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.yxsz";
	
    public VideoListRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        // A null data value throws at data.length() below and is turned into an error response.
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        try {
            ArrayList<VideoInfo> items = parseVideoList(data);
            apiResult.setData(items);
            // Code 1 marks that no entry could be read.
            if (items == null) {
            	apiResult.setCode(1);
            }
            result = Response.success(apiResult, response);
        } catch (Exception e) {
        	result = Response.error(new NetroidError(e));
        }
        return result;
    }

    protected ArrayList<VideoInfo> parseVideoList(JSONArray data) {
        ArrayList<VideoInfo> items = new ArrayList<VideoInfo>();
        // The list keeps the server's order, minus the skipped entries.
        for (int i=0; i<data.length(); i++) {
            try {
                JSONObject json = data.getJSONObject(i);
                VideoInfo m = new VideoInfo();
                m.setId(json.getInt("yx_id"));
                m.setUpdateTime(json.getLong("yx_update_time"));
                m.setImageUrl(toThumbnailUrl(json.getString("yx_logo"), "400x250", "center"));
                m.setKind(json.getInt("yx_kind"));
                m.setTitle(json.getString("yx_name"));
                m.setDuration(json.getString("yx_time"));
                m.setUrl(json.getString("yx_url"));
                m.setKindName(json.getString("yx_kind_name"));
                // Absent source or info gives null rather than dropping the entry.
                m.setSource(json.optString("yx_from", null));
                m.setInfo(json.optString("yx_info", null));
                items.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty list, whether from an empty array or from every entry failing, comes back as
        // null.
        return items.size() == 0 ? null : items;
    }
}
