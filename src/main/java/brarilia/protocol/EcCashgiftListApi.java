/*
 * Pairs an EcCashgiftListRequest, which takes status, page and per_page from EcBalanceListRequest,
 * with an EcCashgiftListResponse, and declares the Retrofit service that form-posts the params to
 * the apiURI path.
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
 * One page of the signed-in user's cash gifts in one status (ENUM_CASHGIFT_STATUS).
 */
public class EcCashgiftListApi extends HttpApi {
	public EcCashgiftListRequest request;
	public EcCashgiftListResponse response;
	public static String apiURI = "v2/ecapi.cashgift.list";
	/**
	 * Each instance gets its own new request and response objects.
	 */
	public EcCashgiftListApi(){
		request = new EcCashgiftListRequest();
		response = new EcCashgiftListResponse();
	}
	public static interface EcCashgiftListService {
		@FormUrlEncoded
		@POST("v2/ecapi.cashgift.list")
		Observable<JSONObject> getEcCashgiftList(@FieldMap Map<String, Object> params);
	}
}
