package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reports the device's LeanCloud installation to the server, with the signed-in user when there is
 * one, so that pushes can reach it.
 */
public class EcPushUpdateApi extends HttpApi {
	public EcPushUpdateRequest request;
	public EcPushUpdateResponse response;
	public static String apiURI = "v2/ecapi.push.update";
	public EcPushUpdateApi(){
		request = new EcPushUpdateRequest();
		response = new EcPushUpdateResponse();
	}
	public static interface EcPushUpdateService {
		@FormUrlEncoded
		@POST("v2/ecapi.push.update")
		Observable<JSONObject> getEcPushUpdate(@FieldMap Map<String, Object> params);
	}
}
