/*
 * Pairs a new coupon-list request and response per instance and declares the Retrofit call that
 * posts a form and emits the raw reply as a JSONObject.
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
 * One page of the signed-in user's coupons in one status (ENUM_COUPON_STATUS).
 */
public class EcCouponListApi extends HttpApi {
	public EcCouponListRequest request;
	public EcCouponListResponse response;
	public static String apiURI = "v2/ecapi.coupon.list";
	public EcCouponListApi(){
		request = new EcCouponListRequest();
		response = new EcCouponListResponse();
	}
	public static interface EcCouponListService {
		@FormUrlEncoded
		@POST("v2/ecapi.coupon.list")
		Observable<JSONObject> getEcCouponList(@FieldMap Map<String, Object> params);
	}
}
