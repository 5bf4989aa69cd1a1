/*
 * Binds the order review call. The constructor creates the request and response holders, and the
 * service posts the form-encoded params and emits the raw JSON reply. That reply is parsed into
 * EcOrderReviewResponse, which has the fields of EcOrderGetResponse.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderReviewApi extends HttpApi {
	public EcOrderReviewRequest request;
	public EcOrderReviewResponse response;
	public static String apiURI = "v2/ecapi.order.review";
	public EcOrderReviewApi(){
		request = new EcOrderReviewRequest();
		response = new EcOrderReviewResponse();
	}
	public static interface EcOrderReviewService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.order.review")
		Observable<JSONObject> getEcOrderReview(@FieldMap Map<String, Object> params);
	}
}
