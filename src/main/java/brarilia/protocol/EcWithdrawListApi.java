/*
 * Bundles a paging request built on the brand-list fields, the list reply holder and the Retrofit
 * call that posts the request fields as a form.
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
 * One page of the signed-in user's withdrawals, newest first.
 */
public class EcWithdrawListApi extends HttpApi {
	public EcWithdrawListRequest request;
	public EcWithdrawListResponse response;
	public static String apiURI = "v2/ecapi.withdraw.list";
	public EcWithdrawListApi(){
		request = new EcWithdrawListRequest();
		response = new EcWithdrawListResponse();
	}
	public static interface EcWithdrawListService {
		@FormUrlEncoded
		@POST("v2/ecapi.withdraw.list")
		Observable<JSONObject> getEcWithdrawList(@FieldMap Map<String, Object> params);
	}
}
