/*
 * Builds the referral summary call: a new request and response per instance, and a Retrofit form
 * POST that returns the reply as a JSONObject.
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
 * The signed-in user's referral summary: the rule, the share link, the counters and the levels.
 */
public class EcRecommendBonusInfoApi extends HttpApi {
	public EcRecommendBonusInfoRequest request;
	public EcRecommendBonusInfoResponse response;
	public static String apiURI = "v2/ecapi.recommend.bonus.info";
	public EcRecommendBonusInfoApi(){
		// Its toJson gives an empty object and its fromJson reads nothing, so the form has no
		// fields.
		request = new EcRecommendBonusInfoRequest();
		response = new EcRecommendBonusInfoResponse();
	}
	public static interface EcRecommendBonusInfoService {
		@FormUrlEncoded
		@POST("v2/ecapi.recommend.bonus.info")
		Observable<JSONObject> getEcRecommendBonusInfo(@FieldMap Map<String, Object> params);
	}
}
