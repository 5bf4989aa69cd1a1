/*
 * Binds the call that confirms an order's goods were received. The constructor pairs a new request
 * and response, apiURI holds the path, and the nested Retrofit service posts the form fields and
 * emits the reply body as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderConfirmApi extends HttpApi {
	public EcOrderConfirmRequest request;
	public EcOrderConfirmResponse response;
	public static String apiURI = "v2/ecapi.order.confirm";
	public EcOrderConfirmApi(){
		// Both halves reuse the order get shapes: the request sends one order id, and the response
		// reads back the updated order.
		request = new EcOrderConfirmRequest();
		response = new EcOrderConfirmResponse();
	}
	public static interface EcOrderConfirmService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.confirm")
		Observable<JSONObject> getEcOrderConfirm(@FieldMap Map<String, Object> params);
	}
}
