package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Sets the amount of one cart line.
 */
public class EcCartUpdateApi extends HttpApi {
	public EcCartUpdateRequest request;
	public EcCartUpdateResponse response;
	public static String apiURI = "v2/ecapi.cart.update";
	public EcCartUpdateApi(){
		request = new EcCartUpdateRequest();
		response = new EcCartUpdateResponse();
	}
	public static interface EcCartUpdateService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cart.update")
		Observable<JSONObject> getEcCartUpdate(@FieldMap Map<String, Object> params);
	}
}
