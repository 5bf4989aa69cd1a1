package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Changes a shipping address.
 */
public class EcConsigneeUpdateApi extends HttpApi {
	public EcConsigneeUpdateRequest request;
	public EcConsigneeUpdateResponse response;
	public static String apiURI = "v2/ecapi.consignee.update";
	public EcConsigneeUpdateApi(){
		request = new EcConsigneeUpdateRequest();
		response = new EcConsigneeUpdateResponse();
	}
	public static interface EcConsigneeUpdateService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.consignee.update")
		Observable<JSONObject> getEcConsigneeUpdate(@FieldMap Map<String, Object> params);
	}
}
