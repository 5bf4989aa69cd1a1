/*
 * Pairs the withdrawal-id request with its reply and declares the Retrofit form POST. The cancel
 * and submit replies extend this same reply type.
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
 * One withdrawal of the signed-in user.
 */
public class EcWithdrawInfoApi extends HttpApi {
	public EcWithdrawInfoRequest request;
	public EcWithdrawInfoResponse response;
	public static String apiURI = "v2/ecapi.withdraw.info";
	public EcWithdrawInfoApi(){
		request = new EcWithdrawInfoRequest();
		response = new EcWithdrawInfoResponse();
	}
	/**
	 * Each map entry becomes one form field of the POST body.
	 */
	public static interface EcWithdrawInfoService {
		@FormUrlEncoded
		@POST("v2/ecapi.withdraw.info")
		Observable<JSONObject> getEcWithdrawInfo(@FieldMap Map<String, Object> params);
	}
}
