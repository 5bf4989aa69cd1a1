/*
 * Binds the order message list call. The constructor pairs a new request and response, apiURI
 * holds the path, and the nested Retrofit service posts the request as form fields and emits the
 * reply body as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's order (logistics) messages, newest first, a page at a time.
 */
public class EcMessageOrderListApi extends HttpApi {
	public EcMessageOrderListRequest request;
	public EcMessageOrderListResponse response;
	public static String apiURI = "v2/ecapi.message.order.list";
	public EcMessageOrderListApi(){
		request = new EcMessageOrderListRequest();
		response = new EcMessageOrderListResponse();
	}
	public static interface EcMessageOrderListService {
		@FormUrlEncoded
		@POST("v2/ecapi.message.order.list")
		Observable<JSONObject> getEcMessageOrderList(@FieldMap Map<String, Object> params);
	}
}
