/*
 * Describes one form-encoded POST call that fetches the details of a recommended topic. It pairs a
 * Retrofit service with request and response holders that each Api instance creates up front.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendTopicDetailApi extends HttpApi {

    public interface RecommendTopicDetailService
    {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.topic.details")
        Observable<JSONObject> getRecommendTopicDetail(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.recommend.topic.details";

    public RecommendTopicDetailRequest request = new RecommendTopicDetailRequest();
    public RecommendTopicDetailResponse response = new RecommendTopicDetailResponse();
}
