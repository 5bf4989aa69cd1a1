/*
 * Bundles the paged history request, its reply holder and the Retrofit service. The request takes
 * the balance-list fields, so the same direction and page values used for balance history drive
 * this call.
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
 * One page of the signed-in user's score history: all, income or expense (ENUM_BALANCE_STATUS values).
 */
public class EcScoreHistoryListApi extends HttpApi {
	public EcScoreHistoryListRequest request;
	public EcScoreHistoryListResponse response;
	public static String apiURI = "v2/ecapi.score.history.list";
	public EcScoreHistoryListApi(){
		request = new EcScoreHistoryListRequest();
		response = new EcScoreHistoryListResponse();
	}
	public static interface EcScoreHistoryListService {
		@FormUrlEncoded
		@POST("v2/ecapi.score.history.list")
		Observable<JSONObject> getEcScoreHistoryList(@FieldMap Map<String, Object> params);
	}
}
