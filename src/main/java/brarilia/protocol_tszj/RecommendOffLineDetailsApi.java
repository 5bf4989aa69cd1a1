/*
 * Declares the Retrofit form POST for one offline experience detail, pairing a request holding
 * offline_id with a response that parses the nested "offline" object.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendOffLineDetailsApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.offline.experience.detail";

    public interface RecommendOffLineDetailsService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.offline.experience.detail")
        Observable<JSONObject> getRecommendOffLineDetails(@FieldMap Map<String, Object> params);
    }

    public RecommendOffLineDetailsRequest request ;
    public RecommendOffLineDetailsResponse response ;

    public RecommendOffLineDetailsApi() {
        request = new RecommendOffLineDetailsRequest();
        response = new RecommendOffLineDetailsResponse();
    }
}
