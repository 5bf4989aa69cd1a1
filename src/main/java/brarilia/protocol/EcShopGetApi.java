/*
 * Holds a fresh request and reply for one shop lookup, plus the Retrofit service that posts the
 * request fields as a form.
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
 * One shop: logo, banner, address, credit, watcher_count, and is_watching for the signed-in user.
 */
public class EcShopGetApi extends HttpApi {
	public EcShopGetRequest request;
	public EcShopGetResponse response;
	public static String apiURI = "v2/ecapi.shop.get";
	public EcShopGetApi(){
		request = new EcShopGetRequest();
		// The watch and unwatch replies extend this reply type, so they read the same shop object.
		response = new EcShopGetResponse();
	}
	public static interface EcShopGetService {
		@FormUrlEncoded
		@POST("v2/ecapi.shop.get")
		Observable<JSONObject> getEcShopGet(@FieldMap Map<String, Object> params);
	}
}
