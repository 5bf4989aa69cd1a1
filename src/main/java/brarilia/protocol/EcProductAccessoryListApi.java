/*
 * Holds a request and response for a product's matching goods and declares the Retrofit form POST
 * that yields the reply as a JSONObject.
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
 * The goods sold together with a product (搭配推荐).
 */
public class EcProductAccessoryListApi extends HttpApi {
	public EcProductAccessoryListRequest request;
	public EcProductAccessoryListResponse response;
	public static String apiURI = "v2/ecapi.product.accessory.list";
	public EcProductAccessoryListApi(){
		request = new EcProductAccessoryListRequest();
		// A second fromJson into this object would add to the first reply's products, as the list
		// is never cleared.
		response = new EcProductAccessoryListResponse();
	}
	public static interface EcProductAccessoryListService {
		@FormUrlEncoded
		@POST("v2/ecapi.product.accessory.list")
		Observable<JSONObject> getEcProductAccessoryList(@FieldMap Map<String, Object> params);
	}
}
