package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Removes one cart line.
 */
public class EcCartDeleteApi extends HttpApi {
	public EcCartDeleteRequest request;
	public EcCartDeleteResponse response;
	public static String apiURI = "v2/ecapi.cart.delete";
	public EcCartDeleteApi(){
		request = new EcCartDeleteRequest();
		response = new EcCartDeleteResponse();
	}
	public static interface EcCartDeleteService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.cart.delete")
		Observable<JSONObject> getEcCartDelete(@FieldMap Map<String, Object> params);
	}
}
