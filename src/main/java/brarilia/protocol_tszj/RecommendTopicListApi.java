/*
 * Describes the form-encoded POST that lists recommended topics, with a Retrofit service, its
 * path, and request and response holders created with each instance.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendTopicListApi extends HttpApi {

    public interface RecommendTopicListService
    {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.topic")
        Observable<JSONObject> getRecommendTopicList(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.recommend.topic";

    public RecommendTopicListRequest request = new RecommendTopicListRequest();
    public RecommendTopicListResponse response = new RecommendTopicListResponse();
}
