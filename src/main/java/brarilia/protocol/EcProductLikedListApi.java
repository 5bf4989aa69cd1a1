/*
 * Serves the favourites list: each instance starts with a new request and response, and the
 * Retrofit interface posts the page request as a form, emitting the reply as a JSONObject.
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
 * The signed-in user's favourite goods, most recent first, one page at a time.
 */
public class EcProductLikedListApi extends HttpApi {
	public EcProductLikedListRequest request;
	public EcProductLikedListResponse response;
	public static String apiURI = "v2/ecapi.product.liked.list";
	public EcProductLikedListApi(){
		request = new EcProductLikedListRequest();
		// Each parse replaces paged but adds to products.
		response = new EcProductLikedListResponse();
	}
	public static interface EcProductLikedListService {
		@FormUrlEncoded
		@POST("v2/ecapi.product.liked.list")
		Observable<JSONObject> getEcProductLikedList(@FieldMap Map<String, Object> params);
	}
}
