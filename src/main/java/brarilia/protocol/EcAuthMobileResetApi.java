/*
 * Describes the mobile password-reset endpoint. It pairs a request and a response object with the
 * endpoint path, and declares a Retrofit service that POSTs form-encoded fields to that path and
 * emits the reply as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileResetApi extends HttpApi {
	public EcAuthMobileResetRequest request;
	public EcAuthMobileResetResponse response;
	public static String apiURI = "v2/ecapi.auth.find.moblie.password";
	public EcAuthMobileResetApi(){
		request = new EcAuthMobileResetRequest();
		response = new EcAuthMobileResetResponse();
	}
	public static interface EcAuthMobileResetService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.find.moblie.password")
		Observable<JSONObject> getEcAuthMobileReset(@FieldMap Map<String, Object> params);
	}
}
