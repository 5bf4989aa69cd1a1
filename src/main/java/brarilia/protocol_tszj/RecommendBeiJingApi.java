/*
 * Declares the Retrofit form POST for the sj/tszj.recommend.bj list, with a paging request and its
 * response object built in the constructor.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendBeiJingApi extends HttpApi {
    public static String apiURI = "sj/tszj.recommend.bj";

    public interface RecommendBeiJingService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.bj")
        Observable<JSONObject> getRecommendBeiJing(@FieldMap Map<String, Object> params);
    }

    public RecommendBeiJingRequest request ;
    public RecommendBeiJingResponse response ;

    public RecommendBeiJingApi() {
        request = new RecommendBeiJingRequest();
        response = new RecommendBeiJingResponse();
    }
}
