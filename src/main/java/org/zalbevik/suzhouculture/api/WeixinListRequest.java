/*
 * Fetches a list of culture items and maps each JSON element to a CultureItem. It copies ids,
 * category and kind codes and names, text, dates, the video URL, and the posting user's nickname
 * and avatar. Up to three extra picture paths are optional and get the server prefix only when
 * present. Envelope handling matches the other list requests: failed elements are skipped and an
 * empty result sets code 1.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CultureItem;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class WeixinListRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.wxwh";
	
    public WeixinListRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        try {
            ArrayList<CultureItem> items = parseWeixinList(data);
            apiResult.setData(items);
            if (items == null) {
            	apiResult.setCode(1);
            }
            result = Response.success(apiResult, response);
        } catch (Exception e) {
        	result = Response.error(new NetroidError(e));
        }
        return result;
    }

    /**
     * Every field read with a get method is required, so one missing field drops that element. The
     * three wx_logoN fields are read with optString and never cause a drop. Returns null when no
     * element survives.
     */
    protected ArrayList<CultureItem> parseWeixinList(JSONArray data) {
        ArrayList<CultureItem> items = new ArrayList<CultureItem>();
        for (int i=0; i<data.length(); i++) {
            try {
                JSONObject json = data.getJSONObject(i);
                CultureItem m = new CultureItem();
                m.setId(json.getInt("wx_id"));
                m.setUpdateTime(json.getLong("wx_update_time"));
                // wx_cate feeds the kind and wx_kind feeds the status; their display names are
                // read separately below.
                m.setKind(json.getInt("wx_cate"));
                m.setStatus(json.getInt("wx_kind"));
                m.setTitle(json.getString("wx_name"));
                m.setLogo(json.getString("wx_logo"));
                m.setName(json.getString("wx_logo"));
                // extra logos are relative paths and get the server prefix
                String logo2 = json.optString("wx_logo2", null);
                String logo3 = json.optString("wx_logo3", null);
                String logo4 = json.optString("wx_logo4", null);
                // For example, a wx_logo2 of /a.jpg becomes the prefix followed by /a.jpg, while
                // an absent, empty or literal null value leaves picture 2 null.
                m.setPicture2(isEmptyValue(logo2) ? null : "http://portal.example/f" + logo2);
                m.setPicture3(isEmptyValue(logo3) ? null : "http://portal.example/f" + logo3);
                m.setPicture4(isEmptyValue(logo4) ? null : "http://portal.example/f" + logo4);
                m.setDate(json.getString("wx_date"));
                m.setTime(json.getString("wx_time"));
                m.setTags(json.getString("wx_tags"));
                m.setVideoUrl(json.getString("wx_url"));
                m.setInfo(json.getString("wx_info"));
                m.setUserNick(json.getString("wx_user_nick"));
                m.setUserHeadPic(json.getString("wx_user_headpic"));
                m.setCateName(json.getString("wx_cate_name"));
                m.setKindName(json.getString("wx_kind_name"));
                items.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items.size() == 0 ? null : items;
    }

	/**
	 * True for null, the empty string and the text null, so a key that is present but carries no
	 * usable path counts as absent.
	 */
	private boolean isEmptyValue(String value) {
		return (value == null || value.equals("") || value.equals("null"));
	}
}
