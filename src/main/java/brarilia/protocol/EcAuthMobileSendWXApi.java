/*
 * Describes the endpoint that sends a code for binding a WeChat account to a mobile number. It
 * pairs request and response holders with the path, and a Retrofit interface POSTs form fields
 * there, emitting the JSON reply on an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSendWXApi extends HttpApi {
	public EcAuthMobileSendWXRequest request;
	public EcAuthMobileSendWXResponse response;
	public static String apiURI = "v2/ecapi.auth.bind.wx.send.code";
	public EcAuthMobileSendWXApi(){
		request = new EcAuthMobileSendWXRequest();
		response = new EcAuthMobileSendWXResponse();
	}
	public static interface EcAuthMobileSendWXService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.bind.wx.send.code")
		Observable<JSONObject> getEcAuthMobileSendWX(@FieldMap Map<String, Object> params);
	}
}
