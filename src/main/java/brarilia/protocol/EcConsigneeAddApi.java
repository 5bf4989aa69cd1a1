package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Adds a shipping address; the first one of a user becomes the default.
 */
public class EcConsigneeAddApi extends HttpApi {
	public EcConsigneeAddRequest request;
	public EcConsigneeAddResponse response;
	public static String apiURI = "v2/ecapi.consignee.add";
	public EcConsigneeAddApi(){
		request = new EcConsigneeAddRequest();
		response = new EcConsigneeAddResponse();
	}
	public static interface EcConsigneeAddService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.consignee.add")
		Observable<JSONObject> getEcConsigneeAdd(@FieldMap Map<String, Object> params);
	}
}
