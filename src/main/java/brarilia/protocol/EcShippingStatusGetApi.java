/*
 * Binds the shipping status call for one order: the constructor creates an empty request and
 * response, and EcShippingStatusGetService posts the form fields to v2/ecapi.shipping.status.get
 * and returns the JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcShippingStatusGetApi extends HttpApi {
	public EcShippingStatusGetRequest request;
	public EcShippingStatusGetResponse response;
	public static String apiURI = "v2/ecapi.shipping.status.get";
	public EcShippingStatusGetApi(){
		request = new EcShippingStatusGetRequest();
		response = new EcShippingStatusGetResponse();
	}
	public static interface EcShippingStatusGetService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.shipping.status.get")
		Observable<JSONObject> getEcShippingStatusGet(@FieldMap Map<String, Object> params);
	}
}
