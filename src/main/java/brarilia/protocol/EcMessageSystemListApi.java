/*
 * Binds the system message list call. The constructor pairs a new request and response, apiURI
 * holds the path, and the nested Retrofit service posts the request's values as form fields and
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

/**
 * The signed-in user's system messages, newest first, a page at a time (none when logged out).
 */
public class EcMessageSystemListApi extends HttpApi {
	public EcMessageSystemListRequest request;
	public EcMessageSystemListResponse response;
	public static String apiURI = "v2/ecapi.message.system.list";
	public EcMessageSystemListApi(){
		request = new EcMessageSystemListRequest();
		response = new EcMessageSystemListResponse();
	}
	public static interface EcMessageSystemListService {
		@FormUrlEncoded
		@POST("v2/ecapi.message.system.list")
		Observable<JSONObject> getEcMessageSystemList(@FieldMap Map<String, Object> params);
	}
}
