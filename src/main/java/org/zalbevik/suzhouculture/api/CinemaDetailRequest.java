/*
 * Loads one cinema with its current movies from the cinemainfo endpoint. parseNetworkResponse
 * parses the envelope. parseCinemaDetail then builds a Cinema from the first ext element, with a
 * Movie for each entry of its cinema_movies array. A null Cinema becomes a NetroidError, and a
 * non-null one, even partly filled, is delivered as success.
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
import org.zalbevik.suzhouculture.model.Movie;

public class CinemaDetailRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "cinemainfo";

    public CinemaDetailRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            Cinema info = parseCinemaDetail(jsonList);
            result.setData(info);
            // A null cinema becomes a NetroidError with a message; otherwise data holds the Cinema.
            return info == null ? Response.error(new NetroidError("cannot convert respond data.")) : Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Only element 0 is read. A JSONException is printed and the method returns whatever it has
     * built. That is null if it fails before the Cinema exists, for example on an empty array.
     * Otherwise it is a Cinema whose fields stop at the failing key, with movies left unset if the
     * failure happens inside the movie loop.
     */
    protected Cinema parseCinemaDetail(JSONArray jsonList) {
        Cinema data = null;
        try {
            JSONObject json = jsonList.getJSONObject(0);

            data = new Cinema();
            data.setId(json.getInt("cinema_id"));
            data.setUpdateTime(json.getLong("cinema_update_time"));
            data.setName(json.getString("cinema_name"));
            data.setImageUrl(toThumbnailUrl(json.getString("cinema_logo"), "250x190", "center"));
            data.setAddress(json.getString("cinema_dizi"));
            data.setTel(json.getString("cinema_tel"));
            data.setMapLng(json.getDouble("cinema_map_lng"));
            data.setMapLat(json.getDouble("cinema_map_lat"));

            // getJSONArray throws when cinema_movies is absent, which ends parsing through the
            // catch below with movies unset.
            jsonList = json.getJSONArray("cinema_movies");
            ArrayList<Movie> list = null;
            Movie item = null;
            if (jsonList != null) {
                list = new ArrayList<Movie>(jsonList.length());
                for (int i = 0; i < jsonList.length(); i++) {
                    json = jsonList.getJSONObject(i);

                    item = new Movie();
                    item.setId(json.getInt("cm_id"));
                    item.setName(json.getString("cm_name"));
                    item.setDuration(json.getString("cm_time"));
                    item.setType(json.getString("cm_kind"));
                    item.setOpenDate(json.getString("cm_opendate"));
                    item.setDirector(json.getString("cm_director"));
                    item.setActors(json.getString("cm_actor"));

                    // Show times are a comma-separated list, so "10:00,14:30" becomes two scenes.
                    // A missing or empty cm_period leaves the scenes null instead of an empty
                    // array.
                    String periodStr = json.optString("cm_period", null);
                    String [] period = null;
                    if (periodStr != null && !periodStr.equals("")) {
                        period = json.getString("cm_period").split(",");
                    }
                    item.setScenes(period);
                    item.setInfo(json.getString("cm_info"));


                    list.add(item);
                }
            }
            data.setMovies(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
