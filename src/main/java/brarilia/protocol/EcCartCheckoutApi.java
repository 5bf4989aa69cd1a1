package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Turns the given cart lines of one shop into an order; the lines leave the cart.
 */
public class EcCartCheckoutApi extends HttpApi {
	public EcCartCheckoutRequest request;
	public EcCartCheckoutResponse response;
	public static String apiURI = "v2/ecapi.cart.checkout";
	public EcCartCheckoutApi(){
		request = new EcCartCheckoutRequest();
		response = new EcCartCheckoutResponse();
	}
	public static interface EcCartCheckoutService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cart.checkout")
		Observable<JSONObject> getEcCartCheckout(@FieldMap Map<String, Object> params);
	}
}
