/*
 * Sends a multipart body built from MultipartParams and parses the reply into an
 * AvatarUploadResult. getBody builds the entity and keeps it in a field that getBodyContentType
 * reads, so the content type matches the bytes written. The reply goes through the inherited
 * parseResponse before parseItem reads the fid and file name.
 */
package org.zalbevik.suzhouculture.api;

import com.duowan.mobile.netroid.AuthFailureError;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.NetroidError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.AvatarUploadResult;

public class MultipartRequest extends ApiRequest {
	
	private MultipartParams multipartParams = null;
	private HttpEntity entity = null;

	/**
	 * The caller supplies the upload URL; true is passed as the same flag MineListRequest calls
	 * useUID.
	 */
	public MultipartRequest(String url, Map<String, String> params, Listener<ApiResult> listener, MultipartParams p) {
        super(url, params, true, listener);
        multipartParams = p;
    }

	/**
	 * A null multipartParams gives an empty body. An IOException while writing is logged, and the
	 * bytes written up to then are returned.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if(multipartParams!=null){
			// entity is kept because getBodyContentType reads its boundary header. getBody has to
			// run first. multipartParams needs at least one file, because toHttpEntity returns null
			// otherwise.
			entity = multipartParams.toHttpEntity();
			try {
				entity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bos.toByteArray();
	}
	
    /**
     * A null parse result gives an error response. The data is read as a JSONObject, using its
     * nested "result" object when one is present, so {"result":{"fid":..,"file_name":..}} and
     * {"fid":..,"file_name":..} give the same item. A missing fid or file_name leaves null data
     * but still returns success.
     */
    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        ApiResult queryResult = parseResponse(response);
        JSONObject json;
        try {
            if (queryResult != null) {
            	json = (JSONObject) queryResult.getData(Object.class);
            	JSONObject result = json.optJSONObject("result");
            	if(result==null){
            		result = json;
            	}
            	AvatarUploadResult item = parseItem(result);
            	queryResult.setData(item);
            } else {
                return Response.error(new NetroidError("cannot convert respond data."));
            }
            return Response.success(queryResult, response);
        } catch (Exception e) {
            return Response.error(new NetroidError(e));
        }
    }

    @Override
    public String getBodyContentType() {
    	return entity.getContentType().getValue();
    }

	protected AvatarUploadResult parseItem(JSONObject js) {
		AvatarUploadResult item = null;
		try {
			item = new AvatarUploadResult();
			item.setFid(js.getString("fid"));
			item.setPath(js.getString("file_name"));
		} catch (JSONException e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}
}
