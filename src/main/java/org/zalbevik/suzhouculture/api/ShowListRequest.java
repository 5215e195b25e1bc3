/*
 * Requests the show list and turns each element of the JSON array from parseResponse into a
 * BookEntity. parseNetworkResponse stores the list from parseList as the ApiResult data and sets
 * code 1 on a null list while still returning success. Only an exception, such as one from a null
 * array, becomes an error response.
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
import org.zalbevik.suzhouculture.model.BookEntity;

public class ShowListRequest extends ApiRequest {
    private static final String url = "http://culture.example/p/api.sxszxs";

    public ShowListRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(url, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray json = (JSONArray) result.getData(Object.class);
        try {
            ArrayList<BookEntity> list = parseList(json);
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
     * Elements missing a key are skipped, so four elements with one lacking xs_tips give three
     * items. If none are left, null is returned instead of an empty list.
     */
    protected ArrayList<BookEntity> parseList(JSONArray ja) {
        ArrayList<BookEntity> list = new ArrayList<BookEntity>();
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject js = ja.getJSONObject(i);
                BookEntity item = new BookEntity();
                item.setId(js.getInt("xs_id"));
                item.setUpdateTime(js.getLong("xs_update_time"));
                item.setName(js.getString("xs_name"));
                // Uses the same thumbnail arguments as ShowInfoRequest, so list and detail images
                // share the 150x200 size.
                item.setImageUrl(toThumbnailUrl(js.getString("xs_logo"), "150x200", "center"));
                item.setOwner(js.getString("xs_owner"));
                item.setPrice(js.getString("xs_price"));
                item.setTips(js.getString("xs_tips"));
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list.size() == 0 ? null : list;
    }

}
