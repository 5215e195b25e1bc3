/*
 * Requests one show's details and turns the first element of the JSON array from parseResponse
 * into a BookEntity. parseNetworkResponse stores the item as the ApiResult data. When parseItem
 * returns null, for example on an empty array or a missing key, it sets code 1 and still returns
 * success.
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
import org.zalbevik.suzhouculture.model.BookEntity;

public class ShowInfoRequest extends ApiRequest {
    private static final String url = "http://culture.example/p/api.sxszxsinfo";

    public ShowInfoRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(url, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray json = (JSONArray) result.getData(Object.class);
        // A null array throws a NullPointerException inside parseItem, which only catches
        // JSONException, so it ends in the error response below.
        try {
        	BookEntity item = parseItem(json);
            result.setData(item);
            if (item == null) {
                result.setCode(1);
            }
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    protected BookEntity parseItem(JSONArray ja) {
    	BookEntity item = null;
        try {
            // Only the first element is read. A missing key gives null, not a partly filled item.
            JSONObject js = ja.getJSONObject(0);
            item = new BookEntity();
            item.setId(js.getInt("xs_id"));
            item.setUpdateTime(js.getLong("xs_update_time"));
            item.setName(js.getString("xs_name"));
            // The image is what toThumbnailUrl returns for xs_logo with "150x200" and "center",
            // the same arguments the list uses.
            item.setImageUrl(toThumbnailUrl(js.getString("xs_logo"), "150x200", "center"));
            item.setOwner(js.getString("xs_owner"));
            item.setPrice(js.getString("xs_price"));
            item.setTips(js.getString("xs_tips"));
            // xs_info is read only here; the list request leaves it out.
            item.setInfo(js.getString("xs_info"));
        } catch (JSONException e) {
            item = null;
            e.printStackTrace();
        }
        return item;
    }

}
