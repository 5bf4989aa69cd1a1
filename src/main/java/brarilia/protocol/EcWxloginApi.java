package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * WeChat's own API (base https://api.weixin.qq.com/, called by WXLoginModel without the app
 * server's headers): exchanges the code of a WeChat sign-in for an access_token and openid. The
 * reply is WeChat's JSON {access_token, expires_in, refresh_token, openid, scope} or
 * {errcode, errmsg}.
 */
public class EcWxloginApi extends HttpApi {
	public static String apiURI = "sns/oauth2/access_token";
	public static interface EcWxloginService {
		@GET("sns/oauth2/access_token?grant_type=authorization_code")
		Observable<JSONObject> getEcWxlogin(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code);
	}
}
