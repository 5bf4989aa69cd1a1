/*
 * Declares the Retrofit form POST for a paged list. Its path names an activity list, while the
 * class and types are named for offline recommendations.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RecommendOffLineApi extends HttpApi{
    public static String apiURI = "sj/tszj.activity.list";

    public interface RecommendOffLineService {
        @FormUrlEncoded
        @POST("sj/tszj.activity.list")
        Observable<JSONObject> getRecommendOffLine(@FieldMap Map<String, Object> params);
    }

    public RecommendOffLineRequest request ;
    public RecommendOffLineResponse response ;

    public RecommendOffLineApi() {
        request = new RecommendOffLineRequest();
        response = new RecommendOffLineResponse();
    }
}
