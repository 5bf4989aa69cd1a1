/*
 * Wraps the paged recommended-brand call: each instance holds a new request and response, and the
 * Retrofit interface posts a form and emits the reply as a JSONObject.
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
 * The recommended brands, one page at a time.
 */
public class EcRecommendBrandListApi extends HttpApi {
	public EcRecommendBrandListRequest request;
	public EcRecommendBrandListResponse response;
	public static String apiURI = "v2/ecapi.recommend.brand.list";
	public EcRecommendBrandListApi(){
		request = new EcRecommendBrandListRequest();
		response = new EcRecommendBrandListResponse();
	}
	public static interface EcRecommendBrandListService {
		@FormUrlEncoded
		@POST("v2/ecapi.recommend.brand.list")
		Observable<JSONObject> getEcRecommendBrandList(@FieldMap Map<String, Object> params);
	}
}
