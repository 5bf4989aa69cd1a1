package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The home tab's data: banners, card groups, recommended brands and the hot, new and good
 * products.
 */
public class EcHomeGetApi extends HttpApi {
	public EcHomeGetRequest request;
	public EcHomeGetResponse response;
	public static String apiURI = "v2/ecapi.home.get";
	public EcHomeGetApi(){
		request = new EcHomeGetRequest();
		response = new EcHomeGetResponse();
	}
	public static interface EcHomeGetService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.home.get")
		Observable<JSONObject> getEcHomeGet(@FieldMap Map<String, Object> params);
	}
}
