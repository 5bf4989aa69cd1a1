package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Starts paying an order: the reply carries what the chosen pay way (Alipay, WeChat Pay) needs to take the money, or the order itself when it needs no online payment (cash on delivery).
 */
public class EcPaymentPayApi extends HttpApi {
	public EcPaymentPayRequest request;
	public EcPaymentPayResponse response;
	public static String apiURI = "v2/ecapi.payment.pay";
	public EcPaymentPayApi(){
		request = new EcPaymentPayRequest();
		response = new EcPaymentPayResponse();
	}
	public static interface EcPaymentPayService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.payment.pay")
		Observable<JSONObject> getEcPaymentPay(@FieldMap Map<String, Object> params);
	}
}
