package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Prices an order before it is placed: goods, promotions, shipping, discounts and the total to pay.
 */
public class EcOrderPriceApi extends HttpApi {
	public EcOrderPriceRequest request;
	public EcOrderPriceResponse response;
	public static String apiURI = "v2/ecapi.order.price";
	public EcOrderPriceApi(){
		request = new EcOrderPriceRequest();
		response = new EcOrderPriceResponse();
	}
	public static interface EcOrderPriceService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.price")
		Observable<JSONObject> getEcOrderPrice(@FieldMap Map<String, Object> params);
	}
}
