package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * One product with its photos, prices, promos, properties and stock; is_liked is the signed-in user's.
 */
public class EcProductGetApi extends HttpApi {
	public EcProductGetRequest request;
	public EcProductGetResponse response;
	public static String apiURI = "v2/ecapi.product.get";
	public EcProductGetApi(){
		request = new EcProductGetRequest();
		response = new EcProductGetResponse();
	}
	public static interface EcProductGetService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.product.get")
		Observable<JSONObject> getEcProductGet(@FieldMap Map<String, Object> params);
	}
}
