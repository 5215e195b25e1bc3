/*
 * Fetches a list of activities and turns the reply's JSON array into ActivityInfo models.
 * parseNetworkResponse takes the envelope from the inherited parseResponse and passes its data
 * array to parseActivityList. It then stores the resulting list back as the result data, setting
 * code 1 when nothing parsed. Entries that fail are skipped one by one. Kind 2 entries also get
 * three picture/text items whose image paths are joined to the entry's fixurl prefix.
 */
package org.zalbevik.suzhouculture.api;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ActivityInfo;
import org.zalbevik.suzhouculture.model.PictureItem;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;

public class ActivityListRequest extends ApiRequest {

	private final static String API_URL = "http://portal.example/p/api.whzyhd";
	
    public ActivityListRequest(Map<String, String> params,
            Listener<ApiResult> listener) {
        super(API_URL, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> result;
        final ApiResult apiResult = parseResponse(response);
        JSONArray data = (JSONArray) apiResult.getData(Object.class);
        // A null data value makes the parser throw inside this try, which becomes an error
        // response; an empty parsed list still succeeds, only with the code forced to 1.
        try {
            ArrayList<ActivityInfo> items = parseActivityList(data);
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
     * Builds one ActivityInfo per element in array order and returns null instead of an empty
     * list. For example, three elements where the second lacks hd_date give a two-item list, and
     * three bad elements give null.
     */
    protected ArrayList<ActivityInfo> parseActivityList(JSONArray data) {
        ArrayList<ActivityInfo> items = new ArrayList<ActivityInfo>();
        for (int i=0; i<data.length(); i++) {
            try {
                JSONObject json = data.getJSONObject(i);
                ActivityInfo m = new ActivityInfo();
            	// Any missing or mistyped field throws before items.add, so a partly filled entry
            	// is dropped rather than added.
            	try {
	                m.setId(json.getInt("hd_id"));
	                m.setUpdateTime(json.getLong("hd_update_time"));
	                m.setTitle(json.getString("hd_title"));
	                m.setImageUrl(toThumbnailUrl(json.getString("hd_logo"), "250x200", "center"));
	                m.setDate(json.getString("hd_date"));
	                // hd_fixurl is read before the kind check, so every entry needs it, not only
	                // kind 2.
	                String fixUrl = json.getString("hd_fixurl");
	                int type= json.getInt("hd_kind");
	                m.setType(type);
	                // kind 2 carries three picture/text entries
	                if (type == 2) {
		                ArrayList<PictureItem> images = new ArrayList<PictureItem>();
		                PictureItem item = new PictureItem();
		                // Each picture path is appended to fixUrl before the 250x200 center
		                // thumbnail conversion; a missing hd_pic1..3 or hd_txt1..3 drops the whole
		                // entry.
		                item.setImageUrl(toThumbnailUrl(fixUrl+json.getString("hd_pic1"), "250x200", "center"));
		                item.setDescription(json.getString("hd_txt1"));
		                images.add(item);
		                item = new PictureItem();
		                item.setImageUrl(toThumbnailUrl(fixUrl+json.getString("hd_pic2"), "250x200", "center"));
		                item.setDescription(json.getString("hd_txt2"));
		                images.add(item);
		                item = new PictureItem();
		                item.setImageUrl(toThumbnailUrl(fixUrl+json.getString("hd_pic3"), "250x200", "center"));
		                item.setDescription(json.getString("hd_txt3"));
		                images.add(item);
		                m.setImages(images);
		                }
		                items.add(m);
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items.size() == 0 ? null : items;
    }
}
