package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Binds a mobile number (with its password and the code of v2/ecapi.auth.bind.wx.send.code) to the
 * 微信 account of an openid, and signs that account in.
 */
public class UserAuthBindWXApi extends HttpApi {
	public UserAuthBindWXRequest request;
	public UserAuthBindWXResponse response;
	public static String apiURI = "v2/ecapi.auth.bind.wx";
	public UserAuthBindWXApi(){
		request = new UserAuthBindWXRequest();
		response = new UserAuthBindWXResponse();
	}
	public static interface UserAuthBindWXService {
		@FormUrlEncoded
		@POST("v2/ecapi.auth.bind.wx")
		Observable<JSONObject> bind(@FieldMap Map<String, Object> params);
	}
}
