package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Recommended goods: those related to a product, those of a shop, or the whole store's, one page at a time.
 */
public class EcRecommendProductListApi extends HttpApi {
	public EcRecommendProductListRequest request;
	public EcRecommendProductListResponse response;
	public static String apiURI = "v2/ecapi.recommend.product.list";
	public EcRecommendProductListApi(){
		request = new EcRecommendProductListRequest();
		response = new EcRecommendProductListResponse();
	}
	public static interface EcRecommendProductListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.recommend.product.list")
		Observable<JSONObject> getEcRecommendProductList(@FieldMap Map<String, Object> params);
	}
}
