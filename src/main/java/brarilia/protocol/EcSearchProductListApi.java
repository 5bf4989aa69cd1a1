package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Goods whose name holds the keyword, optionally within a shop or brand, sorted and paged like the goods list.
 */
public class EcSearchProductListApi extends HttpApi {
	public EcSearchProductListRequest request;
	public EcProductListResponse response;
	public static String apiURI = "v2/ecapi.search.product.list";
	public EcSearchProductListApi(){
		request = new EcSearchProductListRequest();
		response = new EcProductListResponse();
	}
	public static interface EcSearchProductListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.search.product.list")
		Observable<JSONObject> getEcSearchProductList(@FieldMap Map<String, Object> params);
	}
}
