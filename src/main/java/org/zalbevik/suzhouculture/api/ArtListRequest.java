/*
 * Loads a list of art videos from the gsyy endpoint and maps each element of the ext array to a
 * VideoInfo with a 400x250 thumbnail. parseNetworkResponse first runs the base envelope parse,
 * then hands the array to parseArtList and stores the list as the result's data. An empty outcome
 * is still delivered as success with code 1, while exceptions become a NetroidError.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.VideoInfo;

public class ArtListRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "gsyy";

    public ArtListRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            // A null jsonList makes the loop throw, and the catch below turns that into a NetroidError.
            ArrayList<VideoInfo> list = parseArtList(jsonList);
            result.setData(list);
            // Code 1 marks an empty list; the result is still passed to Response.success(result, response).
            if (list == null)
                result.setCode(1);
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Each element is parsed on its own. A JSONException on one entry is printed and skips only
     * that entry, so an array of three with one bad element yields two items. When nothing
     * survives, this returns null rather than an empty list, and the caller turns that into code
     * 1.
     */
    protected ArrayList<VideoInfo> parseArtList(JSONArray jsonList) {
        ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();

        for (int i = 0; i < jsonList.length(); i++) {
            try {
                JSONObject json = jsonList.getJSONObject(i);

                VideoInfo data = new VideoInfo();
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

                list.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list.size() == 0 ? null : list;
    }
}
