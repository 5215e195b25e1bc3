/*
 * Fetches one activity's detail from the gsyyinfo endpoint and turns the first entry of the
 * response's ext array into a VideoInfo. The base class's envelope parse runs first. parseActivity
 * then maps the fields, and parseNetworkResponse chooses between success, success with code 1, and
 * a NetroidError.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.VideoInfo;

public class ActivityDetailRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "gsyyinfo";

    public ActivityDetailRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        // Only the calls inside the try are turned into a NetroidError on exception; the two lines above it
        // are not.
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            VideoInfo info = parseActivity(jsonList);
            result.setData(info);
            // A missing info still goes out through Response.success(result, response), marked only by code 1.
            if (info == null)
                result.setCode(1);
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Reads only element 0, with the logo rewritten to a 400x250 center-fit thumbnail. A
     * JSONException before the VideoInfo is created, such as on an empty array, returns null. A
     * JSONException after that returns the partly filled object, which the caller treats as found.
     * A null array throws NullPointerException out of this method, and the caller's try turns it
     * into a NetroidError.
     */
    protected VideoInfo parseActivity(JSONArray jsonList) {
        VideoInfo data = null;
        try {
            JSONObject json = jsonList.getJSONObject(0);

            data = new VideoInfo();
            data.setId(json.getInt("yy_id"));
            data.setUpdateTime(json.getLong("yy_update_time"));
            data.setImageUrl(toThumbnailUrl(json.getString("yy_logo"), "400x250", "center"));
            data.setKind(json.getInt("yy_kind"));
            data.setTitle(json.getString("yy_name"));
            data.setDate(json.getString("yy_date"));
            data.setDuration(json.getString("yy_time"));
            data.setUrl(json.getString("yy_url"));
            data.setKindName(json.getString("yy_kind_name"));
            data.setSource(json.getString("yy_from"));
            data.setInfo(json.getString("yy_info"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
