package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's score (points) and what one point is worth.
 */
public class EcScoreGetApi extends HttpApi {
	public EcScoreGetRequest request;
	public EcScoreGetResponse response;
	public static String apiURI = "v2/ecapi.score.get";
	public EcScoreGetApi(){
		request = new EcScoreGetRequest();
		response = new EcScoreGetResponse();
	}
	public static interface EcScoreGetService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.score.get")
		Observable<JSONObject> getEcScoreGet(@FieldMap Map<String, Object> params);
	}
}
