/*
 * Sets up the call that adds a product to the favourites: a new request and response per instance,
 * and a Retrofit form POST returning the reply as a JSONObject.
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
 * Adds the product to the signed-in user's favourites; the reply carries the product with is_liked.
 */
public class EcProductLikeApi extends HttpApi {
	public EcProductLikeRequest request;
	public EcProductLikeResponse response;
	public static String apiURI = "v2/ecapi.product.like";
	public EcProductLikeApi(){
		request = new EcProductLikeRequest();
		// Once parsed, response.product is never null; a reply without "product" yields an empty
		// PRODUCT.
		response = new EcProductLikeResponse();
	}
	public static interface EcProductLikeService {
		@FormUrlEncoded
		@POST("v2/ecapi.product.like")
		Observable<JSONObject> getEcProductLike(@FieldMap Map<String, Object> params);
	}
}
