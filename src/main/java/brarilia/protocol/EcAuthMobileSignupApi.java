/*
 * Describes the mobile signup endpoint. The constructor creates fresh request and response
 * holders, and the nested Retrofit service POSTs a form-encoded field map to the stored path,
 * emitting the JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSignupApi extends HttpApi {
	public EcAuthMobileSignupRequest request;
	public EcAuthMobileSignupResponse response;
	public static String apiURI = "v2/ecapi.auth.signup.mobile";
	public EcAuthMobileSignupApi(){
		request = new EcAuthMobileSignupRequest();
		response = new EcAuthMobileSignupResponse();
	}
	public static interface EcAuthMobileSignupService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.signup.mobile")
		Observable<JSONObject> getEcAuthMobileSignup(@FieldMap Map<String, Object> params);
	}
}
