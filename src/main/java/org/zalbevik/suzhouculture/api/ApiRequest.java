package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.a_2;
import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.ae;
import com.duowan.mobile.netroid.af;
import com.duowan.mobile.netroid.e;
import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;
import com.duowan.mobile.netroid.w;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;

/**
 * Base for the API requests here. Each subclass fixes an endpoint under apiPrefix and reshapes the
 * parsed ApiResult data.
 */
public class ApiRequest extends aa<ApiResult> {

    public static final String baseUrl = "http://culture.example";
    /**
     * Endpoints are appended straight after the dot. For example, apiPrefix + "cinema" gives
     * baseUrl + "/p/api.cinema".
     */
    public static final String apiPrefix = baseUrl + "/p/api.";
    public static final String fileUrl = baseUrl + "/f/";
    public static final String thumbUrl = baseUrl + "/f/thumb/";

    protected Map<String,String> params;

    private final String codeKey = "code";
    private final String textKey = "text";
    private final String extKey = "ext";
    protected final String resultKey = "result";

    private boolean enabled = false;


    /**
     * 生成缩略图URL
     * @param url 图片地址
     * @param size 指定缩略图的大小,格式为 WIDTHxHEIGHT
     * @param fit 指定缩放方式
     */
    public static String toThumbnailUrl(String url, String size, String fit) {
        // A null url gives null. A URL not containing fileUrl, or a null or empty size, comes back
        // unchanged.
        if (url == null)
            return null;
        if (size == null || size.isEmpty() || url.indexOf(ApiRequest.fileUrl) == -1) {
            return url;
        }

        //获取文件名
        String fileName = url.substring(ApiRequest.fileUrl.length());
        //获取文件后缀
        int pos = fileName.lastIndexOf('.');
        // The split is at the last dot: "a/b.c.jpg" gives prefix "a/b.c" and suffix ".jpg". With
        // no dot the URL is returned as is.
        if (pos == -1)
            return url;
        String prefix = fileName.substring(0, pos);
        String surfix = fileName.substring(pos);

        prefix = ApiRequest.thumbUrl + prefix;
        // "400x250" and "_400x250" both end up as "_400x250".
        if (!size.startsWith("_"))
            size = "_"+size;
        prefix += size;

        // Example: fileUrl + "a/b.jpg", "400x250", "center" gives thumbUrl +
        // "a/b_400x250.jpg?fit=center".
        String result = prefix + surfix;
        if (fit != null) {
            result += "?fit=" + fit;
        }

        return result;
    }


    /**
     * This constructor leaves enabled false.
     */
    public ApiRequest(String url, Map<String, String> params, q<ApiResult> listener) {
        this(url, params, false, listener);
    }

    public ApiRequest(String url, Map<String, String> params, boolean enabled, q<ApiResult> listener) {
        super(1, url, listener);
        this.params = params;
        this.enabled = enabled;
    }

    @Override
    public af t() {
        return new e(5000, 1, 1f);
    }

    @Override
    public Map<String, String> k() throws a_2 {
        return params;
    }

    @Override
    protected ae<ApiResult> a(w response) {
        // A null parse result and any exception while wrapping both become an r; this never
        // returns null.
        ApiResult apiResult = parseResponse(response);
        ae result = null;
        try {
            if (apiResult == null)
                result = ae.a(new r("cannot convert respond data."));
            else
                result = ae.a(apiResult, response);
        } catch (Exception ex) {
            result = ae.a(new r(ex));
        }
        return result;
    }

    /**
     * Returns null if the body is not JSON, lacks an int code or string text, or names an
     * unsupported charset. ext is optional, so data may be null.
     */
    public ApiResult parseResponse(w response) {
        ApiResult result = null;
        try {
            JSONObject respond = null;
            // response.c is used as the charset name for decoding response.b.
            String jsonStr = new String(response.b, response.c);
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
