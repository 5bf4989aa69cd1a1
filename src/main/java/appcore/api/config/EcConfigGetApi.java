package appcore.api.config;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The server-side configuration of the app (LeanCloud id/key, WeChat app id, terms URL, service
 * telephone and WeChat id, feature switches).
 */
public class EcConfigGetApi extends HttpApi {
	public EcConfigGetRequest request;
	public EcConfigGetResponse response;
	public static String apiURI = "v2/ecapi.config.get";
	public EcConfigGetApi(){
		request = new EcConfigGetRequest();
		response = new EcConfigGetResponse();
	}
	public static interface EcConfigGetService {
		@FormUrlEncoded
		@POST("v2/ecapi.config.get")
		Observable<JSONObject> getEcConfigGet(@FieldMap Map<String, Object> params);
	}
}
