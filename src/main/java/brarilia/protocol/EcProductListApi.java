package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Goods of a category, shop or brand, sorted by sort_key (ENUM_SORT_KEY) and sort_value (ENUM_SORT_VALUE), one page at a time.
 */
public class EcProductListApi extends HttpApi {
	public EcProductListRequest request;
	public EcProductListResponse response;
	public static String apiURI = "v2/ecapi.product.list";
	public EcProductListApi(){
		request = new EcProductListRequest();
		response = new EcProductListResponse();
	}
	public static interface EcProductListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.product.list")
		Observable<JSONObject> getEcProductList(@FieldMap Map<String, Object> params);
	}
}
