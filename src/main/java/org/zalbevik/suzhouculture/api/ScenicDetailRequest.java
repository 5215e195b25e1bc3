/*
 * Loads one scenic spot's detail from the sxszsdinfo endpoint, including a gallery of captioned
 * pictures. parseNetworkResponse parses the envelope. parseScenicDetail then maps the first ext
 * element to an ArticleInfo and builds PictureItems from the pipe-separated sd_pic and sd_txt
 * strings. A null article becomes a NetroidError; any other article is delivered as success.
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
import org.zalbevik.suzhouculture.model.PictureItem;
import org.zalbevik.suzhouculture.model.ArticleInfo;

public class ScenicDetailRequest extends ApiRequest {

    private static final String endpoint = apiPrefix + "sxszsdinfo";

    public ScenicDetailRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray jsonList = (JSONArray) result.getData(Object.class);
        try {
            ArticleInfo info = parseScenicDetail(jsonList);
            result.setData(info);
            // Unlike the list requests, a null detail becomes a NetroidError with a message instead of code
            // 1.
            return info == null ? Response.error(new NetroidError("cannot convert respond data.")) : Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Reads only the first element. A JSONException midway returns null.
     */
    protected ArticleInfo parseScenicDetail(JSONArray jsonList) {
        ArticleInfo data = null;
        try {
            JSONObject json = jsonList.getJSONObject(0);

            data = new ArticleInfo();
            data.setId(json.getInt("sd_id"));
            data.setUpdateTime(json.getLong("sd_update_time"));
            data.setName(json.getString("sd_name"));
            // The main image uses a 300x200 thumbnail, larger than the 250x190 that the list
            // request asks for.
            data.setImageUrl(toThumbnailUrl(json.getString("sd_logo"), "300x200", "center"));
            data.setAddress(json.getString("sd_dizi"));
            data.setTelephone(json.getString("sd_tel"));

            // Picture names in sd_pic are relative: each is appended to this prefix before being
            // turned into a 550x300 thumbnail.
            String fixUrl = json.getString("sd_fixurl");
            data.setDescription(json.getString("sd_info"));
            data.setMapLng(json.getDouble("sd_map_lng"));
            data.setMapLat(json.getDouble("sd_map_lat"));

            ArrayList<PictureItem> list = new ArrayList<PictureItem>();
            PictureItem item = null;
            String picStr = json.optString("sd_pic", null);
            String txtStr = json.optString("sd_txt", null);
            // Both strings must be non-empty; otherwise the gallery is an empty list, not null.
            if (picStr != null && !picStr.equals("") && txtStr != null && !txtStr.equals("")) {

                // With no "|" in sd_pic, the whole of sd_txt becomes the single caption, even if
                // it contains pipes.
                if (!picStr.contains("|")) {
                    item = new PictureItem();
                    item.setImageUrl(toThumbnailUrl(fixUrl + picStr, "550x300", "center"));
                    item.setDescription(txtStr);
                    list.add(item);
                } else {
                    // split takes a regular expression, so the pipe is escaped. Text parts beyond
                    // the number of pictures are ignored.
                    String[] picList = picStr.split("\\|");
                    String[] txtList = txtStr.split("\\|");
                    String p = "", t = "";
                    // Texts pair with images by index: "a.jpg|b.jpg" with "x|y" gives two items.
                    // An image past the last text part gets an empty description.
                    for (int i = 0; i < picList.length; i++) {
                        p = picList[i];
                        t = i < txtList.length ? txtList[i] : "";

                        item = new PictureItem();
                        item.setImageUrl(toThumbnailUrl(fixUrl + p, "550x300", "center"));
                        item.setDescription(t);
                        list.add(item);
                    }
                }
            }
            data.setAdItems(list);

        } catch (JSONException e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }
}
