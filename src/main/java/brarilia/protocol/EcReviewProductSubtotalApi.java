/*
 * Pairs a product-get style request with the review subtotal reply, and declares the Retrofit call
 * that posts the request's fields as a form and emits the reply as a JSONObject.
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
 * Review counts of a product, all and per grade.
 */
public class EcReviewProductSubtotalApi extends HttpApi {
	public EcReviewProductSubtotalRequest request;
	public EcReviewProductSubtotalResponse response;
	public static String apiURI = "v2/ecapi.review.product.subtotal";
	public EcReviewProductSubtotalApi(){
		request = new EcReviewProductSubtotalRequest();
		response = new EcReviewProductSubtotalResponse();
	}
	public static interface EcReviewProductSubtotalService {
		@FormUrlEncoded
		@POST("v2/ecapi.review.product.subtotal")
		Observable<JSONObject> getEcReviewProductSubtotal(@FieldMap Map<String, Object> params);
	}
}
