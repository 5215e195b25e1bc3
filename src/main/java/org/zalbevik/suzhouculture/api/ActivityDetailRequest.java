package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.ae;
import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;
import com.duowan.mobile.netroid.w;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.VideoInfo;

public class ActivityDetailRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "gsyyinfo";

    public ActivityDetailRequest(Map<String, String> params, q<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected ae<ApiResult> a(w response) {
        // Only the calls inside the try are turned into an r on exception; the two lines above it
        // are not.
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            VideoInfo info = parseActivity(jsonList);
            result.setData(info);
            // A missing info still goes out through ae.a(result, response), marked only by code 1.
            if (info == null)
                result.setCode(1);
            return ae.a(result, response);
        } catch (Exception e) {
            return ae.a(new r(e));
        }
    }

    /**
     * Reads only the first array element. If that element is missing, this returns null; if a
     * later field is missing, it returns a partly filled VideoInfo.
     */
    protected VideoInfo parseActivity(JSONArray jsonList) {
        VideoInfo data = null;
        try {
            JSONObject json = jsonList.getJSONObject(0);

            data = new VideoInfo();
            data.setId(json.getInt("yy_id"));
            data.setUpdateTime(json.getLong("yy_update_time"));
            data.setLogo(toThumbnailUrl(json.getString("yy_logo"), "400x250", "center"));
            data.setKind(json.getInt("yy_kind"));
            data.setName(json.getString("yy_name"));
            data.setDate(json.getString("yy_date"));
            data.setTime(json.getString("yy_time"));
            data.setUrl(json.getString("yy_url"));
            data.setKindName(json.getString("yy_kind_name"));
            data.setFrom(json.getString("yy_from"));
            data.setInfo(json.getString("yy_info"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
