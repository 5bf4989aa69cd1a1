/*
 * Binds the order reason list call: the constructor pairs an empty request with an empty response,
 * and the Retrofit service posts the form fields and emits the raw JSON reply. apiURI and the
 * @POST path are separate literals, so changing one means changing the other.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderReasonListApi extends HttpApi {
	public EcOrderReasonListRequest request;
	public EcOrderReasonListResponse response;
	public static String apiURI = "v2/ecapi.order.reason.list";
	public EcOrderReasonListApi(){
		request = new EcOrderReasonListRequest();
		response = new EcOrderReasonListResponse();
	}
	public static interface EcOrderReasonListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.reason.list")
		Observable<JSONObject> getEcOrderReasonList(@FieldMap Map<String, Object> params);
	}
}
