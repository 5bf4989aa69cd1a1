package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Removes a shipping address; when it was the default, the next one becomes the default.
 */
public class EcConsigneeDeleteApi extends HttpApi {
	public EcConsigneeDeleteRequest request;
	public EcConsigneeDeleteResponse response;
	public static String apiURI = "v2/ecapi.consignee.delete";
	public EcConsigneeDeleteApi(){
		request = new EcConsigneeDeleteRequest();
		response = new EcConsigneeDeleteResponse();
	}
	public static interface EcConsigneeDeleteService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.consignee.delete")
		Observable<JSONObject> getEcConsigneeDelete(@FieldMap Map<String, Object> params);
	}
}
