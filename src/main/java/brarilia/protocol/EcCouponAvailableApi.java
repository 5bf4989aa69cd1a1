package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's coupons that an order of the shop with the given total may use.
 */
public class EcCouponAvailableApi extends HttpApi {
	public EcCouponAvailableRequest request;
	public EcCouponAvailableResponse response;
	public static String apiURI = "v2/ecapi.coupon.available";
	public EcCouponAvailableApi(){
		request = new EcCouponAvailableRequest();
		response = new EcCouponAvailableResponse();
	}
	public static interface EcCouponAvailableService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.coupon.available")
		Observable<JSONObject> getEcCouponAvailable(@FieldMap Map<String, Object> params);
	}
}
