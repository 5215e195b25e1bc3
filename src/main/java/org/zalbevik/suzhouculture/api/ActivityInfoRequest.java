/*
 * Requests one activity's details and builds an ItemContent from the JSON array that the inherited
 * parseResponse yields. parseNetworkResponse hands the array to parseActivity, stores the result
 * as the ApiResult data and turns a null result into an error response. Only the first array
 * element is read. For kind 2 a picture list is also built, with each image name prefixed by
 * hd_fixurl.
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
import org.zalbevik.suzhouculture.model.PictureItem;
import org.zalbevik.suzhouculture.model.ItemContent;

public class ActivityInfoRequest extends ApiRequest {
    private static final String url = "http://culture.example/p/api.whzyhdinfo";

    public ActivityInfoRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(url, params, listener);
    }

    /**
     * setData runs before the null check, so the stored data is null on the error path too. A null
     * array makes parseActivity throw a NullPointerException, which the catch here turns into an
     * error response.
     */
    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONArray json = (JSONArray) result.getData(Object.class);
        try {
            ItemContent item = parseActivity(json);
            result.setData(item);
            if (item == null) {
            	return Response.error(new NetroidError("cannot convert respond data."));
            }
            return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Returns null only when the first element can't be read, as with an empty array. A key
     * missing later stops the filling at that point, but the item is still returned: a kind-2 item
     * lacking hd_pic2 keeps its plain fields but gets no image list.
     */
    protected ItemContent parseActivity(JSONArray ja) {
        ItemContent item = null;
        try {
            JSONObject js = ja.getJSONObject(0);
            item = new ItemContent();
            item.setId(js.getInt("hd_id"));
            item.setUpdateTime(js.getLong("hd_update_time"));
            item.setTitle(js.getString("hd_title"));
            item.setImageUrl(js.getString("hd_logo"));
            item.setDate(js.getString("hd_date"));
            String fixUrl = js.getString("hd_fixurl");
            int kind = js.getInt("hd_kind");
            item.setType(kind);
            item.setText(js.getString("hd_info"));
            // The three numbered pictures hd_pic1 to hd_pic3 and their texts are required and
            // always come first. Other kinds leave the images unset.
            if(kind==2){//图文
            	ArrayList<PictureItem> list = new ArrayList<PictureItem>();
                PictureItem d1 = new PictureItem();
                d1.setImageUrl(fixUrl+js.getString("hd_pic1"));
                d1.setDescription(js.getString("hd_txt1"));
                list.add(d1);
                PictureItem d2 = new PictureItem();
                d2.setImageUrl(fixUrl+js.getString("hd_pic2"));
                d2.setDescription(js.getString("hd_txt2"));
                list.add(d2);
                PictureItem d3 = new PictureItem();
                d3.setImageUrl(fixUrl + js.getString("hd_pic3"));
                d3.setDescription(js.getString("hd_txt3"));
                list.add(d3);
                String pics = js.optString("hd_pic", null);
                String texts = js.optString("hd_txt", null);
                // Extra pictures need both hd_pic and hd_txt to be present and non-empty;
                // otherwise the list keeps just its three entries.
                if(pics!=null && !pics.equals("") && texts!=null && !texts.equals("")){
                	if(!pics.contains("|")){
                		PictureItem d = new PictureItem();
                        // A single picture gets the fixUrl prefix, like every other picture.
                        d.setImageUrl(fixUrl + pics);
                        d.setDescription(texts);
                        list.add(d);
                	}else{
                		// split takes a regex, so the pipe is escaped. Example: hd_pic
                		// "a.jpg|b.jpg" with hd_txt "one" adds fixUrl+"a.jpg" with "one" and
                		// fixUrl+"b.jpg" with "", five pictures in all. Text parts beyond the last
                		// picture are ignored.
                		String[] pa = pics.split("\\|");
                		String[] ta = texts.split("\\|");
                		for (int i = 0; i < pa.length; i++) {
                			PictureItem d = new PictureItem();
                			d.setImageUrl(fixUrl + pa[i]);
                            // Texts are matched to pictures by position; a picture past the last
                            // text part gets an empty description.
                            d.setDescription(i < ta.length ? ta[i] : "");
                            list.add(d);
						}
                	}
                }
                item.setImages(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

}
