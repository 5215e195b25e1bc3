/*
 * Requests a list from its endpoint and turns each JSON element into a MyShow, on the same path as
 * the other list requests. parseResponse runs first, then parseList, then a success response whose
 * code is set to 1 when nothing parsed. An error response comes only from an exception.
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
import org.zalbevik.suzhouculture.model.MyShow;

public class MineListRequest extends ApiRequest {
    private static final String url = "http://culture.example/p/api.wxwhmine";

    /**
     * Passes true as useUID to ApiRequest; the other constructor lets the caller pick the flag.
     */
    public MineListRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(url, params, true, listener);
    }
    
    public MineListRequest(Map<String, String> params, boolean useUID, Listener<ApiResult> listener) {
        super(url, params, useUID, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray json = (JSONArray) result.getData(Object.class);
        try {
            ArrayList<MyShow> list = parseList(json);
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
     * wx_info and wx_user_nick are optional and stored as null when absent. Every other key is
     * required, and an element missing one is skipped. Unlike the exhibition and show lists, the
     * logo is stored as sent, without toThumbnailUrl. An empty outcome returns null.
     */
    protected ArrayList<MyShow> parseList(JSONArray ja) {
        ArrayList<MyShow> list = new ArrayList<MyShow>();
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject js = ja.getJSONObject(i);
                MyShow item = new MyShow();
                item.setId(js.getInt("wx_id"));
                item.setName(js.getString("wx_name"));
                item.setThumbUrl(js.getString("wx_logo"));
                item.setDate(js.getString("wx_date"));
                item.setTime(js.getString("wx_time"));
                item.setVideoUrl(js.getString("wx_url"));
                item.setInfo(js.optString("wx_info", null));
                item.setUserNick(js.optString("wx_user_nick", null));
                item.setUserHeadPic(js.getString("wx_user_headpic"));
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list.size() == 0 ? null : list;
    }
}
