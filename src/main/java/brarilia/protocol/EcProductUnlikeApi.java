/*
 * Takes a product out of the favourites by pairing a new request and response and declaring the
 * Retrofit form POST that yields a JSONObject.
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
 * Removes the product from the signed-in user's favourites; the reply carries the product with is_liked.
 */
public class EcProductUnlikeApi extends HttpApi {
	public EcProductUnlikeRequest request;
	public EcProductUnlikeResponse response;
	public static String apiURI = "v2/ecapi.product.unlike";
	public EcProductUnlikeApi(){
		request = new EcProductUnlikeRequest();
		response = new EcProductUnlikeResponse();
	}
	public static interface EcProductUnlikeService {
		/**
		 * Retrofit rejects a null key or value in params.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.product.unlike")
		Observable<JSONObject> getEcProductUnlike(@FieldMap Map<String, Object> params);
	}
}
