/*
 * Binds EcUserProfileGetRequest and EcUserProfileGetResponse to a Retrofit service posting form
 * fields to v2/ecapi.user.profile.get; the constructor creates both, so neither field is null on a
 * new instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's profile (the user is the one of the session token).
 */
public class EcUserProfileGetApi extends HttpApi {
	public EcUserProfileGetRequest request;
	public EcUserProfileGetResponse response;
	public static String apiURI = "v2/ecapi.user.profile.get";
	public EcUserProfileGetApi(){
		request = new EcUserProfileGetRequest();
		response = new EcUserProfileGetResponse();
	}
	public static interface EcUserProfileGetService {
		@FormUrlEncoded
		@POST("v2/ecapi.user.profile.get")
		Observable<JSONObject> getEcUserProfileGet(@FieldMap Map<String, Object> params);
	}
}
