package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Buys one product (with its chosen property values) at once, without the cart, as an order.
 */
public class EcProductPurchaseApi extends HttpApi {
	public EcProductPurchaseRequest request;
	public EcProductPurchaseResponse response;
	public static String apiURI = "v2/ecapi.product.purchase";
	public EcProductPurchaseApi(){
		request = new EcProductPurchaseRequest();
		response = new EcProductPurchaseResponse();
	}
	public static interface EcProductPurchaseService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.product.purchase")
		Observable<JSONObject> getEcProductPurchase(@FieldMap Map<String, Object> params);
	}
}
