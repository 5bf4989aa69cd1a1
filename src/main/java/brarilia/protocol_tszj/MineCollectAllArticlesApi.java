/*
 * Binds the favourite-articles endpoint; it shares RecommendAllArticlesRequest and
 * MineCollectArticlesResponse with MineArticlesApi and differs only in its path, which is repeated
 * in both apiURI and the service annotation.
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

// 我收藏的推文列表
public class MineCollectAllArticlesApi extends HttpApi {

    public static String			apiURI	= "sj/tszj.article.favorites";

    public RecommendAllArticlesRequest request = new RecommendAllArticlesRequest();

    public MineCollectArticlesResponse response = new MineCollectArticlesResponse();

    public interface AllArticlesService {
        @FormUrlEncoded
        @POST("sj/tszj.article.favorites")
        Observable<JSONObject> getAllArticles(@FieldMap Map<String, Object> params);
    }
}
