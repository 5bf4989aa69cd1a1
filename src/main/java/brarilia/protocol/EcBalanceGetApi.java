/*
 * Bundles an empty balance request and a response holding the amount with the Retrofit service.
 * The service posts to the balance endpoint and emits the reply as a JSONObject.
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
 * The signed-in user's usable balance.
 */
public class EcBalanceGetApi extends HttpApi {
	public EcBalanceGetRequest request;
	public EcBalanceGetResponse response;
	public static String apiURI = "v2/ecapi.balance.get";
	public EcBalanceGetApi(){
		request = new EcBalanceGetRequest();
		response = new EcBalanceGetResponse();
	}
	public static interface EcBalanceGetService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.balance.get")
		Observable<JSONObject> getEcBalanceGet(@FieldMap Map<String, Object> params);
	}
}
