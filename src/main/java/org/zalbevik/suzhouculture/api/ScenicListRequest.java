/*
 * Loads a list of scenic spots from the sxszsd endpoint and maps each ext element to an
 * ArticleInfo with id, update time, name, address, telephone and a 250x190 thumbnail.
 * parseNetworkResponse runs the base envelope parse, then parseScenicList, and stores the list as
 * data. An empty outcome is success with code 1, and exceptions become a NetroidError.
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
import org.zalbevik.suzhouculture.model.ArticleInfo;

public class ScenicListRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "sxszsd";

    public ScenicListRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            // A null jsonList throws inside the try and becomes a NetroidError.
            ArrayList<ArticleInfo> list = parseScenicList(jsonList);
            result.setData(list);
            // Code 1 marks no usable entries; the result still goes through Response.success(result,
            // response).
            if (list == null)
                result.setCode(1);
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * A JSONException on one element is printed and drops only that element. Detail fields such as
     * the description, map position and pictures are not read here. When nothing is kept, this
     * returns null instead of an empty list.
     */
    protected ArrayList<ArticleInfo> parseScenicList(JSONArray jsonList) {
        ArrayList<ArticleInfo> list = new ArrayList<ArticleInfo>();

        for (int i = 0; i < jsonList.length(); i++) {
            try {
                JSONObject json = jsonList.getJSONObject(i);

                ArticleInfo data = new ArticleInfo();
                data.setId(json.getInt("sd_id"));
                data.setUpdateTime(json.getLong("sd_update_time"));
                data.setName(json.getString("sd_name"));
                data.setImageUrl(toThumbnailUrl(json.getString("sd_logo"), "250x190", "center"));
                data.setAddress(json.getString("sd_dizi"));
                data.setTelephone(json.getString("sd_tel"));

                list.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list.size() == 0 ? null : list;
    }
}
