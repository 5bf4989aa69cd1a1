/*
 * Describes the endpoint that sends a signup code to a mobile number. It bundles fresh request and
 * response objects with the path, and its Retrofit service posts a form-encoded field map there,
 * emitting the JSON reply through an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSendApi extends HttpApi {
	public EcAuthMobileSendRequest request;
	public EcAuthMobileSendResponse response;
	public static String apiURI = "v2/ecapi.auth.signup.mobile.send.code";
	public EcAuthMobileSendApi(){
		request = new EcAuthMobileSendRequest();
		response = new EcAuthMobileSendResponse();
	}
	public static interface EcAuthMobileSendService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.signup.mobile.send.code")
		Observable<JSONObject> getEcAuthMobileSend(@FieldMap Map<String, Object> params);
	}
}
