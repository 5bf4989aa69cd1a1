/*
 * Declares the Retrofit form POST for the paged topic join user list, pairing a topic-and-paging
 * request with its response object.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendJoinTopicUserListApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.topic.join.user";

    public interface RecommendJoinTopicUserService {
        /**
         * Each map entry becomes one form field.
         */
        @FormUrlEncoded
        @POST("sj/tszj.recommend.topic.join.user")
        Observable<JSONObject> getRecommendJoinTopicUser(@FieldMap Map<String, Object> params);
    }

    public RecommendJoinTopicUserRequest request ;
    public RecommendJoinTopicUserResponse response ;

    public RecommendJoinTopicUserListApi() {
        request = new RecommendJoinTopicUserRequest();
        response = new RecommendJoinTopicUserResponse();
    }
}
