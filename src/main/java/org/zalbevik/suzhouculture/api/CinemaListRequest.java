/*
 * Loads a list of cinemas from the cinema endpoint and maps each ext element to a Cinema with its
 * name, address, phone, map coordinates and a 250x190 thumbnail. parseNetworkResponse runs the
 * base envelope parse, passes the array to parseCinemaList and stores the list as data. No usable
 * cinemas means success with code 1, and exceptions become a NetroidError.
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
import org.zalbevik.suzhouculture.model.Cinema;

public class CinemaListRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "cinema";

    public CinemaListRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            // A null jsonList throws inside the try and becomes a NetroidError.
            ArrayList<Cinema> list = parseCinemaList(jsonList);
            result.setData(list);
            // Code 1 marks no usable cinemas; the result still goes through Response.success(result,
            // response).
            if (list == null)
                result.setCode(1);
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Failures are isolated per element. The outer catch covers an element that is not an object,
     * and the inner one covers a missing or mistyped field. Either way only that cinema is
     * dropped, while the others are kept in order. If none is kept, this returns null, not an
     * empty list.
     */
    protected ArrayList<Cinema> parseCinemaList(JSONArray jsonList) {
        ArrayList<Cinema> list = new ArrayList<Cinema>();

        for (int i = 0; i < jsonList.length(); i++) {
            try {
                JSONObject json = jsonList.getJSONObject(i);

                Cinema data = new Cinema();
                try {
                    data.setId(json.getInt("cinema_id"));
                    data.setUpdateTime(json.getLong("cinema_update_time"));
                    data.setName(json.getString("cinema_name"));
                    data.setImageUrl(toThumbnailUrl(json.getString("cinema_logo"), "250x190", "center"));
                    data.setAddress(json.getString("cinema_dizi"));
                    data.setTel(json.getString("cinema_tel"));
                    data.setMapLng(json.getDouble("cinema_map_lng"));
                    data.setMapLat(json.getDouble("cinema_map_lat"));

                    list.add(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list.size() == 0 ? null : list;
    }
}
