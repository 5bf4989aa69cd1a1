/*
 * Binds the notice list call. The constructor pairs a new request and response, apiURI holds the
 * path, and the nested Retrofit service posts form fields and emits the reply body as a
 * JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcNoticeListApi extends HttpApi {
	public EcNoticeListRequest request;
	public EcNoticeListResponse response;
	public static String apiURI = "v2/ecapi.notice.list";
	public EcNoticeListApi(){
		request = new EcNoticeListRequest();
		response = new EcNoticeListResponse();
	}
	public static interface EcNoticeListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.notice.list")
		Observable<JSONObject> getEcNoticeList(@FieldMap Map<String, Object> params);
	}
}
