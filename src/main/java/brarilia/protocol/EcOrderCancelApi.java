/*
 * Binds the order cancel call. The constructor pairs a new request, holding an order id and a
 * reason id, with a response that reads back the cancelled order, and the nested Retrofit service
 * posts the form to the same path held in apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderCancelApi extends HttpApi {
	public EcOrderCancelRequest request;
	public EcOrderCancelResponse response;
	public static String apiURI = "v2/ecapi.order.cancel";
	public EcOrderCancelApi(){
		request = new EcOrderCancelRequest();
		// EcOrderCancelResponse parses like EcOrderGetResponse, so the cancelled order arrives in
		// its order field.
		response = new EcOrderCancelResponse();
	}
	public static interface EcOrderCancelService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.cancel")
		Observable<JSONObject> getEcOrderCancel(@FieldMap Map<String, Object> params);
	}
}
