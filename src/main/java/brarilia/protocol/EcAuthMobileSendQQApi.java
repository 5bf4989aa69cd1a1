/*
 * Describes the endpoint that sends a code for binding a QQ account to a mobile number. It pairs
 * request and response holders with the path, and a Retrofit interface posts form-encoded fields
 * there and emits the JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSendQQApi extends HttpApi {
	public EcAuthMobileSendQQRequest request;
	public EcAuthMobileSendQQResponse response;
	public static String apiURI = "v2/ecapi.auth.bind.qq.send.code";
	public EcAuthMobileSendQQApi(){
		request = new EcAuthMobileSendQQRequest();
		response = new EcAuthMobileSendQQResponse();
	}
	public static interface EcAuthMobileSendQQService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.bind.qq.send.code")
		Observable<JSONObject> getEcAuthMobileSendQQ(@FieldMap Map<String, Object> params);
	}
}
