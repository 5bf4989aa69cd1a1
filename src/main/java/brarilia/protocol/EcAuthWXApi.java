/*
 * Describes the WeChat sign-in endpoint. It holds request and response objects next to the path,
 * and a Retrofit interface POSTs form fields there and emits the reply as a JSONObject Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthWXApi extends HttpApi {
	public EcAuthWXRequest request;
	public EcAuthWXResponse response;
	public static String apiURI = "v2/ecapi.auth.signin.wx";
	public EcAuthWXApi(){
		request = new EcAuthWXRequest();
		response = new EcAuthWXResponse();
	}
	public static interface EcAuthWXService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.signin.wx")
		Observable<JSONObject> getEcAuthWX(@FieldMap Map<String, Object> params);
	}
}
