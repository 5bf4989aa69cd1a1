/*
 * Binds the endpoint that lists published articles; it reuses RecommendAllArticlesRequest for the
 * form fields and parses the reply into MineCollectArticlesResponse, the same response type the
 * favourites endpoint uses.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import brarilia.model_tszj.MineCollectArticlesResponse;

// 我发布的推文列表
public class MineArticlesApi extends HttpApi {

    public static String			apiURI	= "sj/tszj.my.publish";

    public RecommendAllArticlesRequest request = new RecommendAllArticlesRequest();

    public MineCollectArticlesResponse response = new MineCollectArticlesResponse();

    public interface AllArticlesService {
        @FormUrlEncoded
        @POST("sj/tszj.my.publish")
        Observable<JSONObject> getAllArticles(@FieldMap Map<String, Object> params);
    }
}
