package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Removes every line of the signed-in user's cart.
 */
public class EcCartClearApi extends HttpApi {
	public EcCartClearRequest request;
	public EcCartClearResponse response;
	public static String apiURI = "v2/ecapi.cart.clear";
	public EcCartClearApi(){
		request = new EcCartClearRequest();
		response = new EcCartClearResponse();
	}
	public static interface EcCartClearService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cart.clear")
		Observable<JSONObject> getEcCartClear(@FieldMap Map<String, Object> params);
	}
}
