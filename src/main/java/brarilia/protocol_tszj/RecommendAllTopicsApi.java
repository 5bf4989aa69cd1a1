/*
 * Declares the Retrofit form POST that lists recommended topics, pairing a page and page-size
 * request with its response object. The form fields come from the map passed to
 * getRecommendAllTopics.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendAllTopicsApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.all.topics";

    public interface RecommendAllTopicsService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.all.topics")
        Observable<JSONObject> getRecommendAllTopics(@FieldMap Map<String, Object> params);
    }

    public RecommendAllTopicsRequest request ;
    public RecommendAllTopicsResponse response ;

    public RecommendAllTopicsApi() {
        request = new RecommendAllTopicsRequest();
        response = new RecommendAllTopicsResponse();
    }
}
