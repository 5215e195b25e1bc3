/*
 * Loads the category tree from the category endpoint and turns the ext object into tab entries
 * sorted by id, each holding its child categories. parseNetworkResponse parses the envelope. Only
 * when the code is 0 does it replace the data with the list from parseCategories. Any other code
 * passes the result through with ext left as it came. Exceptions inside the try, such as a null
 * data object reaching keys(), become a NetroidError.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

public class CategoryRequest extends ApiRequest {

    private static String endpoint = apiPrefix + "category";

    public CategoryRequest(Map<String, String> params, Listener<ApiResult> listener) {
        super(endpoint, params, listener);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult result = parseResponse(response);
        JSONObject data = (JSONObject) result.getData(Object.class);
        try {
            if (result.getCode() == 0) {
                ArrayList<PagerSlidingTabStrip.TabInfo> list = parseCategories(data);
                result.setData(list);
                return list == null ? Response.error(new NetroidError("cannot convert respond data.")) : Response.success(result, response);
            } else
                return Response.success(result, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    /**
     * Each top-level key is a category id as a decimal string, e.g. "12" becomes id 12. A
     * non-numeric key throws NumberFormatException, which escapes this method and becomes a NetroidError.
     */
    protected ArrayList<PagerSlidingTabStrip.TabInfo> parseCategories(JSONObject data) {
        ArrayList<PagerSlidingTabStrip.TabInfo> list = new ArrayList<PagerSlidingTabStrip.TabInfo>();

        try {
            JSONArray jsonList = null;
            PagerSlidingTabStrip.TabInfo info = null;
            CategoryItem item = null;
            JSONObject json = null;
            // A JSONException in any entry stops the whole loop and also skips the sort, so the
            // list built so far is returned unsorted.
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                info = new PagerSlidingTabStrip.TabInfo();

                json = data.getJSONObject(key);
                info.id = Integer.valueOf(key);
                info.title = json.getString("title");
                jsonList = json.optJSONArray("child");

                ArrayList<Object> childList = null;
                if (jsonList != null) {
                    // The capacity is one more than the number of children because an "all" entry
                    // with id -1 goes first. A category without a "child" array gets null children
                    // rather than an empty list.
                    childList = new ArrayList<Object>(jsonList.length()+1);

                    //第一个为全部项
                    childList.add(new CategoryItem(-1, "全部"));

                    for (int i = 0; i < jsonList.length(); i++) {
                        json = jsonList.getJSONObject(i);

                        item = new CategoryItem();
                        item.setId(json.getInt("id"));
                        item.setName(json.getString("title"));

                        childList.add(item);
                    }
                }
                info.children = childList;

                list.add(info);
            }

            // Sorting by ascending id makes the tab order independent of the key order of the JSON
            // object.
            Collections.sort(list, new CategoryComparator());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

}
