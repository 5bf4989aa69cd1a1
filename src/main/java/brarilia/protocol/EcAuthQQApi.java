/*
 * Describes the QQ sign-in endpoint. It holds request and response objects alongside the path, and
 * its Retrofit interface posts form-encoded fields and emits the JSON reply through an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthQQApi extends HttpApi {
	public EcAuthQQRequest request;
	public EcAuthQQResponse response;
	public static String apiURI = "v2/ecapi.auth.signin.qq";
	public EcAuthQQApi(){
		request = new EcAuthQQRequest();
		response = new EcAuthQQResponse();
	}
	public static interface EcAuthQQService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.signin.qq")
		Observable<JSONObject> getEcAuthQQ(@FieldMap Map<String, Object> params);
	}
}
