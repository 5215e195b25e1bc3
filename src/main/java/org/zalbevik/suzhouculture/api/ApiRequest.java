/*
 * Base for the API calls: it posts a parameter map to an endpoint, decodes each reply's JSON
 * envelope into an ApiResult, and builds thumbnail URLs for files served under fileUrl. Subclasses
 * pass their endpoint to the constructor and override parseNetworkResponse. Those overrides call
 * parseResponse first, then replace the result's data with parsed model objects. The URL constants
 * are shared by the subclasses to build endpoint and image addresses.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.AuthFailureError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.RetryPolicy;
import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;

public class ApiRequest extends Request<ApiResult> {

    public static final String baseUrl = "http://culture.example";
    public static final String apiPrefix = baseUrl + "/p/api.";
    public static final String fileUrl = baseUrl + "/f/";
    public static final String thumbUrl = baseUrl + "/f/thumb/";

    protected Map<String,String> params;

    private final String codeKey = "code";
    private final String textKey = "text";
    private final String extKey = "ext";
    protected final String resultKey = "result";

    /**
     * Set only by the constructors or setEnabled; the three-argument constructor leaves it false.
     */
    private boolean enabled = false;


    /**
     * 生成缩略图URL
     * @param url 图片地址
     * @param size 指定缩略图的大小,格式为 WIDTHxHEIGHT
     * @param fit 指定缩放方式
     */
    public static String toThumbnailUrl(String url, String size, String fit) {
        if (url == null)
            return null;
        // Returns url unchanged when size is null or empty, when url does not contain fileUrl, or
        // when the file name has no dot. For example, fileUrl + "a/b.jpg" with size "400x250" and
        // fit "center" gives thumbUrl + "a/b_400x250.jpg?fit=center". A size that already starts
        // with "_" gets no second underscore, and a null fit adds no query.
        if (size == null || size.isEmpty() || url.indexOf(ApiRequest.fileUrl) == -1) {
            return url;
        }

        //获取文件名
        String fileName = url.substring(ApiRequest.fileUrl.length());
        //获取文件后缀
        int pos = fileName.lastIndexOf('.');
        if (pos == -1)
            return url;
        String prefix = fileName.substring(0, pos);
        String surfix = fileName.substring(pos);

        prefix = ApiRequest.thumbUrl + prefix;
        if (!size.startsWith("_"))
            size = "_"+size;
        prefix += size;

        String result = prefix + surfix;
        if (fit != null) {
            result += "?fit=" + fit;
        }

        return result;
    }


    public ApiRequest(String url, Map<String, String> params, Listener<ApiResult> listener) {
        this(url, params, false, listener);
    }

    public ApiRequest(String url, Map<String, String> params, boolean enabled, Listener<ApiResult> listener) {
        // Method code 1 is POST in Netroid, so the map returned by getParams is sent as the form
        // fields.
        super(1, url, listener);
        this.params = params;
        this.enabled = enabled;
    }

    @Override
    public RetryPolicy retryPolicy() {
        // Builds a new policy on each call: a 5000 ms initial timeout, one retry, and a backoff
        // multiplier of 1.
        return new DefaultRetryPolicy(5000, 1, 1f);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        // A null parse result and any exception while wrapping both become a NetroidError; this never
        // returns null.
        ApiResult apiResult = parseResponse(response);
        Response result = null;
        try {
            if (apiResult == null)
                result = Response.error(new NetroidError("cannot convert respond data."));
            else
                result = Response.success(apiResult, response);
        } catch (Exception ex) {
            result = Response.error(new NetroidError(ex));
        }
        return result;
    }

    /**
     * Requires a JSON object with an integer "code" and a string "text". "ext" is optional and is
     * null when absent. Any JSON error or unknown charset is printed and yields null, so callers
     * have to cope with a null ApiResult.
     */
    public ApiResult parseResponse(NetworkResponse response) {
        ApiResult result = null;
        try {
            JSONObject respond = null;
            // response.charset is used as the charset name for decoding response.data.
            String jsonStr = new String(response.data, response.charset);
            respond = new JSONObject(jsonStr);
            if (respond != null || respond.equals("")) {
                int code = respond.getInt(codeKey);
                String text = respond.getString(textKey);
                Object data = respond.opt(extKey);
                result = new ApiResult(code, text, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
