/*
 * Requests one exhibition's details and turns the JSON array from the inherited parseResponse into
 * a Recruit. parseNetworkResponse stores whatever parseItem returns as the ApiResult data. A null
 * item, such as one from an empty array, still gives a success response but with code 1, so
 * listeners have to check the code rather than rely on the error path.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Recruit;

public class ExhibitionInfoRequest extends ApiRequest {
    private static final String url = "http://culture.example/p/api.whzyzminfo";

    public ExhibitionInfoRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(url, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray json = (JSONArray) result.getData(Object.class);
        // A null array throws at ja.length() inside parseItem, outside its try, and ends in the
        // error response below.
        try {
        	Recruit item = parseItem(json);
            result.setData(item);
            if (item == null) {
                result.setCode(1);
            }
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    protected Recruit parseItem(JSONArray ja) {
        Recruit item = null;
        // Every element is visited, but only the last one is kept. If that one lacks a key, null is
        // returned.
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject js = ja.getJSONObject(i);
                item = new Recruit();
                item.setId(js.getInt("zm_id"));
                item.setUpdateTime(js.getLong("zm_update_time"));
                // The stored logo is what toThumbnailUrl returns for zm_logo with "250x190" and
                // "center", not the raw value.
                item.setLogo(toThumbnailUrl(js.getString("zm_logo"), "250x190", "center"));
                item.setName(js.getString("zm_name"));
                item.setNum(js.getInt("zm_nums"));
                // Dashes become slashes, so a day sent as YYYY-MM-DD is stored as YYYY/MM/DD.
                String startTime = js.getString("zm_start_day").replace("-", "/");
                String endTime = js.getString("zm_end_day").replace("-", "/");
                item.setStartTime(startTime);
                item.setEndTime(endTime);
                // zm_kind isn't read here, only the kind name; the list request also sets the kind
                // id.
                item.setKindName(js.getString("zm_kind_name"));
                item.setInfo(js.getString("zm_info"));
                item.setTeam(js.getString("zm_from"));
                item.setTelephone(js.getString("zm_tel"));
            } catch (JSONException e) {
                item = null;
                e.printStackTrace();
            }
        }
        return item;
    }

}
