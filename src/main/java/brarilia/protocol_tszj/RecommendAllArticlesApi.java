/*
 * Declares the Retrofit form POST for the full recommended article list. It pairs a paging request
 * carrying a user id with a response object created alongside it.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendAllArticlesApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.all.articles";

    public interface AllArticlesService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.all.articles")
        Observable<JSONObject> getAllArticles(@FieldMap Map<String, Object> params);
    }

    public RecommendAllArticlesRequest request ;
    public RecommendAllArticlesResponse response ;

    public RecommendAllArticlesApi() {
        request = new RecommendAllArticlesRequest();
        response = new RecommendAllArticlesResponse();
    }
}
