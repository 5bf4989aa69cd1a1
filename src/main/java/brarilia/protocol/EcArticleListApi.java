/*
 * Pairs an article-list request and response with the Retrofit service. The service posts form
 * fields to the article list endpoint and emits the reply as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcArticleListApi extends HttpApi {
	public EcArticleListRequest request;
	public EcArticleListResponse response;
	public static String apiURI = "v2/ecapi.article.list";
	public EcArticleListApi(){
		request = new EcArticleListRequest();
		response = new EcArticleListResponse();
	}
	public static interface EcArticleListService {
		/**
		 * Values in the params map are sent form-encoded as strings.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.article.list")
		Observable<JSONObject> getEcArticleList(@FieldMap Map<String, Object> params);
	}
}
