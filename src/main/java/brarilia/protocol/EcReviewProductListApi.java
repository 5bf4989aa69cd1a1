package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reviews of a product, newest first, of one grade (ENUM_REVIEW_GRADE; ALL for every grade), one page at a time.
 */
public class EcReviewProductListApi extends HttpApi {
	public EcReviewProductListRequest request;
	public EcReviewProductListResponse response;
	public static String apiURI = "v2/ecapi.review.product.list";
	public EcReviewProductListApi(){
		request = new EcReviewProductListRequest();
		response = new EcReviewProductListResponse();
	}
	public static interface EcReviewProductListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.review.product.list")
		Observable<JSONObject> getEcReviewProductList(@FieldMap Map<String, Object> params);
	}
}
