/*
 * Pairs FavoriteArticleRequest and FavoriteArticleResponse holders with a Retrofit service that
 * form-posts to "sj/tszj.favorite.article" and emits the reply as a JSONObject.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 文章收藏
 */

public class FavoriteArticleApi extends HttpApi{
    public static String apiURI = "sj/tszj.favorite.article";
    /**
     * 接口请求参数，自定义
     */
    public FavoriteArticleRequest request = new FavoriteArticleRequest();
    /**
     * 返回结果，自定义
     */
    public FavoriteArticleResponse response = new FavoriteArticleResponse();
    public interface FavoriteArticleService {

        @FormUrlEncoded
        @POST("sj/tszj.favorite.article")
        Observable<JSONObject> favoriteArticle(@FieldMap Map<String, Object> params);
    }

}
