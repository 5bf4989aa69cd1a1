/*
 * Declares the Retrofit form POST for a topic's newest article list, going by its path, with a
 * topic-and-paging request and its response object created together.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendTopicArticlesNewApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.topic.newest";

    public interface RecommendTopicArticlesNewService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.topic.newest")
        Observable<JSONObject> getRecommendTopicArticlesNew(@FieldMap Map<String, Object> params);
    }

    public RecommendTopicArticlesNewRequest request ;
    public RecommendTopicArticlesNewResponse response ;

    public RecommendTopicArticlesNewApi() {
        request = new RecommendTopicArticlesNewRequest();
        response = new RecommendTopicArticlesNewResponse();
    }
}
