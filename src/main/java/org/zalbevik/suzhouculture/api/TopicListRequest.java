/*
 * Fetches the topic list and maps each JSON element to an ItemSummary for display in a list. It
 * shares the list pattern of the other requests: parse the envelope, convert the data array, store
 * the list, and force code 1 while still succeeding when nothing parsed.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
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

public class TopicListRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.whzytd";
	
    public TopicListRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        try {
            ArrayList<ItemSummary> items = parseTopicList(data);
            apiResult.setData(items);
            // The response stays a success; only the code tells the listener that no topic was
            // parsed.
            if (items == null) {
            	apiResult.setCode(1);
            }
            result = Response.success(apiResult, response);
        } catch (Exception e) {
        	result = Response.error(new NetroidError(e));
        }
        return result;
    }

    /**
     * Reads the same td_ fields as the detail request minus td_info, with a smaller 250x190 center
     * logo thumbnail. A two-element array whose first element lacks td_num yields a one-item list,
     * and an all-bad array yields null.
     */
    protected ArrayList<ItemSummary> parseTopicList(JSONArray data) {
        ArrayList<ItemSummary> items = new ArrayList<ItemSummary>();
        for (int i=0; i<data.length(); i++) {
            try {
                JSONObject json = data.getJSONObject(i);
                ItemSummary m = new ItemSummary();
                m.setId(json.getInt("td_id"));
                m.setUpdateTime(json.getLong("td_update_time"));
                m.setName(json.getString("td_name"));
                m.setLogo(toThumbnailUrl(json.getString("td_logo"), "250x190", "center"));
                m.setBuildTime(json.getString("td_date"));
                m.setManager(json.getString("td_manager"));
                m.setCount(json.getInt("td_num"));
                items.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items.size() == 0 ? null : items;
    }
}
