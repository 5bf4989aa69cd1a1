package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Sets a new password for the signed-in user (the user is the one of the session token).
 */
public class EcUserPasswordUpdateApi extends HttpApi {
	public EcUserPasswordUpdateRequest request;
	public EcUserPasswordUpdateResponse response;
	public static String apiURI = "v2/ecapi.user.password.update";
	public EcUserPasswordUpdateApi(){
		request = new EcUserPasswordUpdateRequest();
		response = new EcUserPasswordUpdateResponse();
	}
	public static interface EcUserPasswordUpdateService {
		@FormUrlEncoded
		@POST("v2/ecapi.user.password.update")
		Observable<JSONObject> getEcUserPasswordUpdate(@FieldMap Map<String, Object> params);
	}
}
