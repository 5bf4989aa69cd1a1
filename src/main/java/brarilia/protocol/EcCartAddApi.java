package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Puts a product with its chosen property values into the signed-in user's cart (the same product and values add to the line already there).
 */
public class EcCartAddApi extends HttpApi {
	public EcCartAddRequest request;
	public EcCartAddResponse response;
	public static String apiURI = "v2/ecapi.cart.add";
	public EcCartAddApi(){
		request = new EcCartAddRequest();
		response = new EcCartAddResponse();
	}
	public static interface EcCartAddService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cart.add")
		Observable<JSONObject> getEcCartAdd(@FieldMap Map<String, Object> params);
	}
}
