/*
 * Drives the paged referral-bonus call, pairing a new request and response and declaring the
 * Retrofit form POST whose reply is a JSONObject.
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
 * One page of the bonuses the signed-in user earned by referring members, newest first.
 */
public class EcRecommendBonusListApi extends HttpApi {
	public EcRecommendBonusListRequest request;
	public EcRecommendBonusListResponse response;
	public static String apiURI = "v2/ecapi.recommend.bonus.list";
	public EcRecommendBonusListApi(){
		request = new EcRecommendBonusListRequest();
		response = new EcRecommendBonusListResponse();
	}
	public static interface EcRecommendBonusListService {
		@FormUrlEncoded
		@POST("v2/ecapi.recommend.bonus.list")
		Observable<JSONObject> getEcRecommendBonusList(@FieldMap Map<String, Object> params);
	}
}
