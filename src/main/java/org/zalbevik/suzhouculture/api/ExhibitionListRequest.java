/*
 * Requests the exhibition list and turns each element of the JSON array from parseResponse into a
 * Recruit. parseNetworkResponse stores the list from parseList as the ApiResult data. When that
 * list is null it sets code 1 but still returns a success response; only an exception, such as one
 * from a null array, gives an error response.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Recruit;

public class ExhibitionListRequest extends ApiRequest {
    private static final String url = "http://culture.example/p/api.whzyzm";

    public ExhibitionListRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(url, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray json = (JSONArray) result.getData(Object.class);
        try {
            ArrayList<Recruit> list = parseList(json);
            result.setData(list);
            if (list == null) {
                result.setCode(1);
            }
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * An element missing any key is skipped and the rest are kept, so three elements with one bad
     * gives two items. No items at all, from an empty array or from all bad elements, returns null
     * rather than an empty list.
     */
    protected ArrayList<Recruit> parseList(JSONArray ja) {
        ArrayList<Recruit> list = new ArrayList<Recruit>();
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject js = ja.getJSONObject(i);
                Recruit item = new Recruit();
                item.setId(js.getInt("zm_id"));
                item.setUpdateTime(js.getLong("zm_update_time"));
                item.setLogo(toThumbnailUrl(js.getString("zm_logo"), "250x190", "center"));
                item.setName(js.getString("zm_name"));
                item.setNum(js.getInt("zm_nums"));
                // Dashes become slashes, so YYYY-MM-DD is stored as YYYY/MM/DD.
                String startTime = js.getString("zm_start_day").replace("-", "/");
                String endTime = js.getString("zm_end_day").replace("-", "/");
                item.setStartTime(startTime);
                item.setEndTime(endTime);
                item.setKindId(js.getInt("zm_kind"));
                item.setKindName(js.getString("zm_kind_name"));
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list.size() == 0 ? null : list;
    }
}
