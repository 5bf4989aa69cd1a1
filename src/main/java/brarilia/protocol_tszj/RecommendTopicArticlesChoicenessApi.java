/*
 * Declares the Retrofit form POST for a topic's high-quality article list, going by its path. It
 * pairs a topic-and-paging request with its response object, both built in the constructor.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendTopicArticlesChoicenessApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.topic.high.quality";

    public interface RecommendTopicArticlesChoicenessService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.topic.high.quality")
        Observable<JSONObject> getRecommendTopicArticlesChoiceness(@FieldMap Map<String, Object> params);
    }

    public RecommendTopicArticlesChoicenessRequest request ;
    public RecommendTopicArticlesChoicenessResponse response ;

    public RecommendTopicArticlesChoicenessApi() {
        request = new RecommendTopicArticlesChoicenessRequest();
        response = new RecommendTopicArticlesChoicenessResponse();
    }
}
