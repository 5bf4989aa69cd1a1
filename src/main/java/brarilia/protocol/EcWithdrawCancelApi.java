/*
 * Sends the id of one withdrawal and reads back that withdrawal. Request and reply reuse the
 * withdraw-info types, so this call and the info call share one field layout.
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
 * Cancels a withdrawal that still waits for review; its amount goes back to the balance.
 */
public class EcWithdrawCancelApi extends HttpApi {
	public EcWithdrawCancelRequest request;
	public EcWithdrawCancelResponse response;
	public static String apiURI = "v2/ecapi.withdraw.cancel";
	public EcWithdrawCancelApi(){
		request = new EcWithdrawCancelRequest();
		response = new EcWithdrawCancelResponse();
	}
	public static interface EcWithdrawCancelService {
		@FormUrlEncoded
		@POST("v2/ecapi.withdraw.cancel")
		Observable<JSONObject> getEcWithdrawCancel(@FieldMap Map<String, Object> params);
	}
}
