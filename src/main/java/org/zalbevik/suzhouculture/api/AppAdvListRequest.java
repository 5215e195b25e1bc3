/*
 * Fetches the app advertisement list and maps each JSON element to an AppAdv. It follows the same
 * envelope handling as the other list requests: parse the envelope, convert the data array, store
 * the list, and force code 1 when nothing parsed.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.AppAdv;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class AppAdvListRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.appadv";
	
    public AppAdvListRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);

        // Replaces the default retry policy; in Netroid's DefaultRetryPolicy the arguments are the
        // initial timeout in milliseconds (5000), the retry count (3) and the backoff multiplier
        // (1.0, so the timeout does not grow between tries).
        setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        try {
            ArrayList<AppAdv> items = parseAdvList(data);
            apiResult.setData(items);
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
     * Each element needs all eight aa_ fields; one missing or mistyped field drops that element
     * only. The logo becomes a 400x250 center thumbnail URL. Returns null, not an empty list, when
     * no element survives.
     */
    protected ArrayList<AppAdv> parseAdvList(JSONArray data) {
        ArrayList<AppAdv> items = new ArrayList<AppAdv>();
        for (int i=0; i<data.length(); i++) {
            try {
                JSONObject json = data.getJSONObject(i);
                AppAdv m = new AppAdv();
                m.setId(json.getInt("aa_id"));
                m.setUpdateTime(json.getLong("aa_update_time"));
                m.setLogo(toThumbnailUrl(json.getString("aa_logo"), "400x250", "center"));
                m.setNoid(json.getString("aa_noid"));
                m.setName(json.getString("aa_name"));
                m.setGroup(json.getInt("aa_group"));
                m.setGoto(json.getInt("aa_goto"));
                m.setTitle(json.getString("aa_title"));
                items.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items.size() == 0 ? null : items;
    }
}
