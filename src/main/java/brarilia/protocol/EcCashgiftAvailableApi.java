package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's cash gifts that an order of the shop with the given total may use.
 */
public class EcCashgiftAvailableApi extends HttpApi {
	public EcCashgiftAvailableRequest request;
	public EcCashgiftAvailableResponse response;
	public static String apiURI = "v2/ecapi.cashgift.available";
	public EcCashgiftAvailableApi(){
		request = new EcCashgiftAvailableRequest();
		response = new EcCashgiftAvailableResponse();
	}
	public static interface EcCashgiftAvailableService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cashgift.available")
		Observable<JSONObject> getEcCashgiftAvailable(@FieldMap Map<String, Object> params);
	}
}
