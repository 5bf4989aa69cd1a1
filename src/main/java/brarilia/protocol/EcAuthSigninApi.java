/*
 * Describes the mobile sign-in endpoint. The constructor creates request and response holders, and
 * the Retrofit interface POSTs form-encoded fields to the stored path and emits the JSON reply as
 * an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthSigninApi extends HttpApi {
	public EcAuthSigninRequest request;
	public EcAuthSigninResponse response;
	public static String apiURI = "v2/ecapi.auth.signin.moblie";
	public EcAuthSigninApi(){
		request = new EcAuthSigninRequest();
		response = new EcAuthSigninResponse();
	}
	public static interface EcAuthSigninService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.signin.moblie")
		Observable<JSONObject> getEcAuthSignin(@FieldMap Map<String, Object> params);
	}
}
