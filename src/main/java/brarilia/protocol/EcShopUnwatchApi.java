package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Removes the shop from the ones the signed-in user follows; the reply carries the shop with is_watching and watcher_count.
 */
public class EcShopUnwatchApi extends HttpApi {
	public EcShopUnwatchRequest request;
	public EcShopUnwatchResponse response;
	public static String apiURI = "v2/ecapi.shop.unwatch";
	public EcShopUnwatchApi(){
		request = new EcShopUnwatchRequest();
		response = new EcShopUnwatchResponse();
	}
	public static interface EcShopUnwatchService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.shop.unwatch")
		Observable<JSONObject> getEcShopUnwatch(@FieldMap Map<String, Object> params);
	}
}
