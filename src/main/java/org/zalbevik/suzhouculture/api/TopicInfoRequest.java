/*
 * Fetches the details of one topic. The reply's data array is expected to hold the topic as its
 * first element, which parseTopicInfo turns into an ItemSummary with a 500x300 logo thumbnail and
 * the info text. Unlike the list requests, a failed conversion becomes an error response rather
 * than a success with code 1.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ItemSummary;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class TopicInfoRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.whzytdinfo";
	
    public TopicInfoRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        try {
            ItemSummary item = parseTopicInfo(data);
            apiResult.setData(item);
            // A null item means the first element was missing or lacked a required field; the data
            // has already been set to null by this point.
            if (item == null) {
                result = Response.error(new NetroidError("cannot convert respond data."));
            } else {
	            result = Response.success(apiResult, response);
            }
        } catch (Exception e) {
        	result = Response.error(new NetroidError(e));
        }
        return result;
    }

    /**
     * Only element 0 is read and any further elements are ignored. An empty array makes
     * getJSONObject(0) throw, which, like any missing td_ field, returns null.
     */
    protected ItemSummary parseTopicInfo(JSONArray data) {
        ItemSummary m = null;
        try {
        	JSONObject json = data.getJSONObject(0);
	    	m = new ItemSummary();
	    	m.setId(json.getInt("td_id"));
	    	m.setUpdateTime(json.getLong("td_update_time"));
	    	m.setName(json.getString("td_name"));
	    	m.setLogo(toThumbnailUrl(json.getString("td_logo"), "500x300", "center"));
	    	m.setBuildTime(json.getString("td_date"));
	    	m.setManager(json.getString("td_manager"));
	    	m.setCount(json.getInt("td_num"));
	    	m.setInfo(json.getString("td_info"));
        } catch (JSONException e) {
            m = null;
            e.printStackTrace();
        }
        return m;
    }
}
