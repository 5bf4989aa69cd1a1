/*
 * Holds a new request and response for the brand list call and declares the Retrofit service that
 * form-posts the params map to the apiURI path.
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
 * All brands, one page at a time.
 */
public class EcBrandListApi extends HttpApi {
	public EcBrandListRequest request;
	public EcBrandListResponse response;
	public static String apiURI = "v2/ecapi.brand.list";
	public EcBrandListApi(){
		request = new EcBrandListRequest();
		response = new EcBrandListResponse();
	}
	public static interface EcBrandListService {
		/**
		 * EcBrandListResponse.fromJson appends brands, so parse each raw reply into a new
		 * response.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.brand.list")
		Observable<JSONObject> getEcBrandList(@FieldMap Map<String, Object> params);
	}
}
