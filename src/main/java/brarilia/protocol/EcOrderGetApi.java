/*
 * Binds the single order fetch. The constructor pairs a new request and response, apiURI holds the
 * path, and the nested Retrofit service posts the order id as a form field and emits the reply
 * body as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderGetApi extends HttpApi {
	public EcOrderGetRequest request;
	public EcOrderGetResponse response;
	public static String apiURI = "v2/ecapi.order.get";
	public EcOrderGetApi(){
		request = new EcOrderGetRequest();
		response = new EcOrderGetResponse();
	}
	public static interface EcOrderGetService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.get")
		Observable<JSONObject> getEcOrderGet(@FieldMap Map<String, Object> params);
	}
}
