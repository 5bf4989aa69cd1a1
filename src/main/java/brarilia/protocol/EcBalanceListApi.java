/*
 * Pairs an EcBalanceListRequest, whose status, page and per_page fields describe the query, with
 * an EcBalanceListResponse, and declares the Retrofit service that form-posts the params and
 * returns the reply as an Observable of JSONObject.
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
 * One page of the signed-in user's balance records: all, income or expense (ENUM_BALANCE_STATUS).
 */
public class EcBalanceListApi extends HttpApi {
	public EcBalanceListRequest request;
	public EcBalanceListResponse response;
	public static String apiURI = "v2/ecapi.balance.list";
	public EcBalanceListApi(){
		request = new EcBalanceListRequest();
		response = new EcBalanceListResponse();
	}
	public static interface EcBalanceListService {
		@FormUrlEncoded
		@POST("v2/ecapi.balance.list")
		Observable<JSONObject> getEcBalanceList(@FieldMap Map<String, Object> params);
	}
}
