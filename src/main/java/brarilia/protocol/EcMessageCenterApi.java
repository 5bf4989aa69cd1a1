/*
 * Describes the message-center endpoint. It pairs request and response holders with the path, and
 * a Retrofit interface posts form fields there and emits the JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcMessageCenterApi extends HttpApi {
	public EcMessageCenterRequest request;
	public EcMessageCenterResponse response;
	/**
	 * EcMessageCenterModel uses this string as the key when it unsubscribes and saves the
	 * subscriber for this endpoint.
	 */
	public static String apiURI = "sj/tszj.message.center";
	public EcMessageCenterApi(){
		request = new EcMessageCenterRequest();
		response = new EcMessageCenterResponse();
	}
	public static interface EcMessageService {
		@FormUrlEncoded
		@POST("sj/tszj.message.center")
		Observable<JSONObject> getEcMessage(@FieldMap Map<String, Object> params);
	}
}
