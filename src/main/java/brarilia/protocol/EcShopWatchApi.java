package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Adds the shop to the ones the signed-in user follows; the reply carries the shop with is_watching and watcher_count.
 */
public class EcShopWatchApi extends HttpApi {
	public EcShopWatchRequest request;
	public EcShopWatchResponse response;
	public static String apiURI = "v2/ecapi.shop.watch";
	public EcShopWatchApi(){
		request = new EcShopWatchRequest();
		response = new EcShopWatchResponse();
	}
	public static interface EcShopWatchService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.shop.watch")
		Observable<JSONObject> getEcShopWatch(@FieldMap Map<String, Object> params);
	}
}
