package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Asks to withdraw cash from the balance to the bank account named in the memo; the amount leaves the balance at once and waits for review.
 */
public class EcWithdrawSubmitApi extends HttpApi {
	public EcWithdrawSubmitRequest request;
	public EcWithdrawSubmitResponse response;
	public static String apiURI = "v2/ecapi.withdraw.submit";
	public EcWithdrawSubmitApi(){
		request = new EcWithdrawSubmitRequest();
		response = new EcWithdrawSubmitResponse();
	}
	public static interface EcWithdrawSubmitService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.withdraw.submit")
		Observable<JSONObject> getEcWithdrawSubmit(@FieldMap Map<String, Object> params);
	}
}
