/*
 * Binds the order list call. The constructor pairs a new request and response, apiURI holds the
 * path, and the nested Retrofit service posts the status and paging values as form fields and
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

public class EcOrderListApi extends HttpApi {
	public EcOrderListRequest request;
	public EcOrderListResponse response;
	public static String apiURI = "v2/ecapi.order.list";
	public EcOrderListApi(){
		request = new EcOrderListRequest();
		// EcOrderListResponse.fromJson appends to its list, so this response object should parse
		// only one reply.
		response = new EcOrderListResponse();
	}
	public static interface EcOrderListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.list")
		Observable<JSONObject> getEcOrderList(@FieldMap Map<String, Object> params);
	}
}
