package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Binds a mobile number (with its password and the code of v2/ecapi.auth.bind.qq.send.code) to the
 * QQ account of an openid, and signs that account in.
 */
public class UserAuthBindQQApi extends HttpApi {
	public UserAuthBindQQRequest request;
	public UserAuthBindQQResponse response;
	public static String apiURI = "v2/ecapi.auth.bind.qq";
	public UserAuthBindQQApi(){
		request = new UserAuthBindQQRequest();
		response = new UserAuthBindQQResponse();
	}
	public static interface UserAuthBindQQService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.bind.qq")
		Observable<JSONObject> bind(@FieldMap Map<String, Object> params);
	}
}
