/*
 * Fetches the list of tags and maps each element's wt_id and wt_name to a CategoryItem. It follows
 * the shared list pattern: parse the envelope, convert the data array, store the list, and force
 * code 1 when nothing parsed.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CategoryItem;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class WeixinTagsRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.wxwhtags";
	
    public WeixinTagsRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        try {
            ArrayList<CategoryItem> items = parseTagList(data);
            apiResult.setData(items);
            // The response still succeeds here; only the code signals that no tag was parsed.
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
     * Elements that are not objects or lack either field are skipped, and array order is kept. An
     * empty array or all-bad elements give null rather than an empty list.
     */
    protected ArrayList<CategoryItem> parseTagList(JSONArray data) {
        ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
        for (int i=0; i<data.length(); i++) {
            try {
                JSONObject json = data.getJSONObject(i);
                CategoryItem m = new CategoryItem();
                m.setId(json.getInt("wt_id"));
                m.setName(json.getString("wt_name"));
                items.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items.size() == 0 ? null : items;
    }
}
