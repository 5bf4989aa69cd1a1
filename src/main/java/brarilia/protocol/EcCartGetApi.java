package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's cart: its lines grouped by shop.
 */
public class EcCartGetApi extends HttpApi {
	public EcCartGetRequest request;
	public EcCartGetResponse response;
	public static String apiURI = "v2/ecapi.cart.get";
	public EcCartGetApi(){
		request = new EcCartGetRequest();
		response = new EcCartGetResponse();
	}
	public static interface EcCartGetService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cart.get")
		Observable<JSONObject> getEcCartGet(@FieldMap Map<String, Object> params);
	}
}
