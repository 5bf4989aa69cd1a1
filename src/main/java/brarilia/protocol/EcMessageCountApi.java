package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The number of the user's messages of one type (ENUM_MESSAGE_TYPE) newer than the last one read.
 */
public class EcMessageCountApi extends HttpApi {
	public EcMessageCountRequest request;
	public EcMessageCountResponse response;
	public static String apiURI = "v2/ecapi.message.count";
	public EcMessageCountApi(){
		request = new EcMessageCountRequest();
		response = new EcMessageCountResponse();
	}
	public static interface EcMessageCountService {
		@FormUrlEncoded
		@POST("v2/ecapi.message.count")
		Observable<JSONObject> getEcMessageCount(@FieldMap Map<String, Object> params);
	}
}
