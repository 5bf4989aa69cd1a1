/*
 * Binds the live room subscribe/unsubscribe endpoint: it pairs apiURI and the MainSubManageRequest
 * and response holders with a Retrofit service that form-POSTs the request map to the path apiURI
 * names.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MainSubManageApi extends HttpApi {

	public static String			apiURI	= "zb/zb.subscription.manage";

	public MainSubManageRequest request = new MainSubManageRequest();

	public MainSubManageRepsonse response = new MainSubManageRepsonse();

	public interface MainSubManageService {
		@FormUrlEncoded
		@POST("zb/zb.subscription.manage")
		Observable<JSONObject> subscription(@FieldMap Map<String, Object> map);
	}
}
